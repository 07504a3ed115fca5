/*
 * Drives the search screens under Robolectric by typing keywords and checking which result URL the
 * WebView loaded. It then reads the JavaScript bridge calls out of that same page, fetched again
 * over the network, and replays them on the page's "Android" interface to check which screen each
 * call starts and with which extras. Helpers build the expected URL, pull bridge-call arguments
 * out with a regex, and read keyword rows from the history list. The steps of search() depend on
 * their order, because the history checked at its end holds the two keywords searched earlier.
 */
package com.talrolor.xxtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.talrolor.model.SearchVideoModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchTest extends AppTestBase {

    @Test
    public void search() throws Exception {
        ToutiaoMainActivity main = start(ToutiaoMainActivity.class, null);
        // The main screen starts with no intent; idling lets its startup work settle before the
        // search button is tapped.
        idle(300);
        main.findViewById(R.id.right_layout).performClick();
        ToutiaoSearchActivity s = follow(main, ToutiaoSearchActivity.class);
        EditText edit = s.findViewById(R.id.search_edit);
        WebView page = s.findViewById(R.id.search_result);
        // Calling methods on this object here has the same effect as the page's script calling
        // them through the bridge named "Android".
        TtADWebAppInterface android = (TtADWebAppInterface) shadowOf(page).getJavascriptInterface("Android");

        // first word through the suggestion row; an article, then a topic of its results
        edit.setText("考");
        assertEquals(View.VISIBLE, s.findViewById(R.id.search_text_layout).getVisibility());
        s.findViewById(R.id.search_text_layout).performClick();
        // Typing alone only shows the suggestion row, and tapping that row loads type 0 results
        // from offset 0.
        assertEquals(url("考", 0), shadowOf(page).getLastLoadedUrl());
        // The ids come from the page the server returns for this URL, so the test follows whatever
        // results the server holds.
        List<String[]> found = calls(shadowOf(page).getLastLoadedUrl(), "showArticleDetail");
        android.showArticleDetail(id(found, "1"), 1, "");
        Intent article = shadowOf(s).getNextStartedActivity();
        assertEquals(ToutiaoArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(id(found, "1"), article.getIntExtra("article_id", 0));
        // A type 3 call opens a topic, and the id travels as the string extra "topicId", hence
        // String.valueOf on the int.
        android.showArticleDetail(id(found, "3"), 3, "");
        assertEquals(String.valueOf(id(found, "3")), shadowOf(s).getNextStartedActivity().getStringExtra("topicId"));
        // "more videos" reloads with type 2
        String[] more = calls(shadowOf(page).getLastLoadedUrl(), "showMoreVideo").get(0);
        // The arguments are text parsed from the page; after the call, the same keyword reloads
        // with type 2.
        android.showMoreVideo(Integer.parseInt(more[0]), more[1]);
        idle(100);
        assertEquals(url("考", 2), shadowOf(page).getLastLoadedUrl());

        // second word through the keyboard's search action; a video of its results
        edit.setText("听力");
        // The keyboard's send action on the field searches just as tapping the suggestion row
        // does.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(url("听力", 0), shadowOf(page).getLastLoadedUrl());
        // A call whose second argument is "2" is a video, and its third argument is the title that
        // reaches the next screen inside a serialized ResultsBean.
        String[] video = calls(shadowOf(page).getLastLoadedUrl(), "showArticleDetail").stream()
                .filter(c -> c[1].equals("2")).findFirst().get();
        android.showArticleDetail(Integer.parseInt(video[0]), 2, video[2]);
        SearchVideoModel.ResultsBean r = (SearchVideoModel.ResultsBean) shadowOf(s).getNextStartedActivity()
                .getSerializableExtra("search_results");
        assertEquals(Integer.parseInt(video[0]), r.getId());
        assertEquals(video[2], r.getTitle());

        // the history lists both words; delete one, clear the rest
        edit.setText("");
        ListView history = s.findViewById(R.id.search_history);
        assertEquals(View.VISIBLE, history.getVisibility());
        idle(100);
        assertEquals(List.of("考", "听力"), rows(history));
        // getView builds a fresh bound row, and clicking its delete view removes that entry from
        // the list.
        history.getAdapter().getView(0, null, history).findViewById(R.id.history_del).performClick();
        assertEquals(List.of("听力"), rows(history));
        // The list's only footer clears every entry, after which the list hides and the search
        // icon shows.
        shadowOf(history).getFooterViews().get(0).performClick();
        assertEquals(View.VISIBLE, s.findViewById(R.id.search_icon_layout).getVisibility());
        assertEquals(View.GONE, history.getVisibility());
        s.finish();
        // A new screen started with isFirst reads the stored history, which is now empty, so the
        // list stays hidden.
        ToutiaoSearchActivity again = start(ToutiaoSearchActivity.class, new Intent(s, ToutiaoSearchActivity.class).putExtra("isFirst", true));
        assertEquals(View.GONE, again.findViewById(R.id.search_history).getVisibility());
    }

    /** A history entry searches again, without a second entry; an empty keyword loads nothing. */
    @Test
    public void historyEntryAndEmptyKeyword() throws Exception {
        ToutiaoSearchActivity s = start(ToutiaoSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ToutiaoSearchActivity.class).putExtra("isFirst", true));
        WebView page = s.findViewById(R.id.search_result);
        ((EditText) s.findViewById(R.id.search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Sending with an empty field loads no URL at all.
        assertEquals(null, shadowOf(page).getLastLoadedUrl());
        s.beginSearch("申论");
        s.finish();
        s = start(ToutiaoSearchActivity.class, new Intent(s, ToutiaoSearchActivity.class).putExtra("isFirst", true));
        ListView history = s.findViewById(R.id.search_history);
        assertEquals(List.of("申论"), rows(history));
        // Tapping a history row searches its word again, and the list still holds one entry
        // afterwards, so no duplicate is stored.
        history.getAdapter().getView(0, null, history).performClick();
        assertEquals(url("申论", 0), shadowOf((WebView) s.findViewById(R.id.search_result)).getLastLoadedUrl());
        assertEquals(List.of("申论"), rows(history));
    }

    /** The older screen searches on open and closes cleanly. */
    @Test
    public void olderSearchScreen() throws Exception {
        // This screen takes its keyword and type from the extras and loads the results as soon as
        // it is set up.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ToutiaoSearchActivity2.class)
                .putExtra("keyWord", "行测").putExtra("type", 1);
        org.robolectric.android.controller.ActivityController<ToutiaoSearchActivity2> c =
                org.robolectric.Robolectric.buildActivity(ToutiaoSearchActivity2.class, i).setup();
        assertEquals(url("行测", 1), shadowOf((WebView) c.get().findViewById(R.id.search_result)).getLastLoadedUrl());
        c.pause().stop().destroy();
    }

    /**
     * The expected result URL asks for the first page of ten with the keyword UTF-8 encoded, so
     * "考" becomes %E8%80%83.
     */
    private static String url(String kw, int type) throws Exception {
        return "http://www.search-service.example/search/get?userId=" + ToutiaoApplication.userId + "&keyWord="
                + URLEncoder.encode(kw, "UTF-8") + "&type=" + type + "&start=0&size=10";
    }

    /** The arguments of each Android.fn(...) call in the page the WebView loaded (fetched from the server). */
    private static List<String[]> calls(String url, String fn) throws Exception {
        String html;
        // The page is fetched a second time here, separately from the WebView's own load.
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        List<String[]> out = new ArrayList<>();
        // Quote entities are undone first so that quoted arguments inside HTML attributes match.
        // The capture runs up to the first closing parenthesis, so an argument that contains one
        // is cut short.
        Matcher m = Pattern.compile("Android\\." + fn + "\\(([^)]*)\\)").matcher(html.replace("&quot;", "\"").replace("&#39;", "'"));
        while (m.find()) {
            // Arguments are split on commas, then trimmed, and one quote is stripped from each
            // end. For example, Android.showArticleDetail(12, 2, 'T') gives ["12", "2", "T"].
            String[] a = m.group(1).split(",");
            for (int k = 0; k < a.length; k++) a[k] = a[k].trim().replaceAll("^['\"]|['\"]$", "");
            out.add(a);
        }
        // The test fails when the page holds no call to fn, so callers can safely take get(0).
        assertTrue("no " + fn + " in " + url, !out.isEmpty());
        return out;
    }

    private static int id(List<String[]> calls, String type) {
        // Returns the first argument, as an int, of the first call whose second argument equals
        // type; it throws NoSuchElementException when no call matches.
        return Integer.parseInt(calls.stream().filter(c -> c[1].equals(type)).findFirst().get()[0]);
    }

    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // The adapter's count includes footer views, so they are subtracted, and each row's first
        // text is taken as its keyword.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            out.add(texts(list.getAdapter().getView(i, null, list)).get(0));
        }
        return out;
    }
}
