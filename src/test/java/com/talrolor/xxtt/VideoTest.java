/*
 * Robolectric tests drive the video tab of the main screen and the video detail screen against the
 * local `server`, then assert on adapters, popups, WebView shadows, started intents and the app
 * cache. Some tests seed the server's data through `addVideoSets`, which reaches its private
 * fields by reflection, so it must run before the screen makes its first list request. Failure
 * cases stop the server and start a new one on the same port, so the app's base address still
 * reaches it. The `server` field is reassigned after each restart, and code later in the test uses
 * the new instance.
 */
package com.talrolor.xxtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrolor.api.common.Constants;
import com.talrolor.model.SearchVideoModel;
import com.talrolor.model.VideoFragmentModel;
import com.talrolor.utils.AppCacheHolder;
import com.talrolor.utils.ThirdLoginPOP;
import com.talrolor.xxtt.view.PraiseView;
import com.talrolor.xxtt.view.RefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.sharesdk.framework.ShareSDK;

public class VideoTest extends AppTestBase {

    @Test
    public void watchVideos() throws Exception {
        // With the 25 added sets the list spans more than one page. The category picked below ends
        // up with 27 sets: the 25 added plus 2 already there, as the count checked later shows.
        addVideoSets(25);
        loginAs("13800000071");
        ToutiaoMainActivity main = start(ToutiaoMainActivity.class, null);
        main.findViewById(R.id.tab_video_linear).performClick();
        idle(300);
        ListView list = main.findViewById(R.id.listview);
        // The first page holds 20 sets. Later checks rely on this page size.
        waitFor("video list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 20);

        // the category popup: "全部" first, then the server's categories; pick 高考
        main.findViewById(R.id.ll_left).performClick();
        AdapterView<?> grid = popup().getContentView().findViewById(R.id.gride);
        assertEquals("全部", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.video_pop_content)).getText());
        // Taking the served-request count before the click lets the wait below tell that a new
        // reply came back after it.
        int answered = server.answered();
        shadowOf(grid).clickFirstItemContainingText("高考");
        waitFor("the category's list", () -> server.answered() > answered); // before the order's request
        idle(100);
        assertEquals("高考", ((TextView) main.findViewById(R.id.order_tv)).getText().toString());
        // the sort popup: 播放最多
        main.findViewById(R.id.ll_right).performClick();
        // Row 1 of the sort list is 播放最多, as the next assertion confirms.
        shadowOf((AdapterView<?>) popup().getContentView().findViewById(R.id.list)).performItemClick(1);
        assertEquals("播放最多", ((TextView) main.findViewById(R.id.public_tv)).getText().toString());
        // The added sets have views 0 to 24, so under "most played" both existing 高考 sets come
        // first, in the order checked here.
        waitFor("most played of 高考", () -> list.getAdapter().getCount() == 20 && title(list, 0).equals("高考数学函数专题精讲"));
        assertEquals("高考英语听力训练", title(list, 1));

        // the second page: scrolling to the end loads the other 7, then nothing more
        list.setSelection(19);
        waitFor("second page", () -> list.getAdapter().getCount() >= 27);
        // Reaching the end again must not add a third page: 27 is all the sets in the category.
        list.setSelection(list.getAdapter().getCount() - 1);
        idle(500);
        assertEquals(27, list.getAdapter().getCount());

        // a set of three videos
        list.setSelection(0);
        idle(200);
        // Row 0 is the set with id 1. The player URL below shows that its first video, 11, loads.
        shadowOf(list).performItemClick(0);
        VideoDetailActivity detail = follow(main, VideoDetailActivity.class);
        WebView player = detail.findViewById(R.id.video);
        assertEquals("http://www.videohost.example/videoset/get?id=1&videoId=11", shadowOf(player).getLastLoadedUrl());
        // The page in the player is given a JavaScript bridge under the name "Android".
        assertTrue(shadowOf(player).getJavascriptInterface("Android") instanceof TtADWebAppInterface);
        ListView catalog = detail.findViewById(R.id.catalog);
        waitFor("detail", () -> catalog.getAdapter() != null && catalog.getAdapter().getCount() == 3);
        assertEquals("共3节", ((TextView) detail.findViewById(R.id.cata_number)).getText().toString());

        // its second video
        shadowOf(catalog).performItemClick(1);
        assertEquals("http://www.videohost.example/videoset/get?id=1&videoId=12", shadowOf(player).getLastLoadedUrl());
        assertTrue(catalog.getAdapter().getView(1, null, catalog).findViewById(R.id.catalog_title).isSelected());
        // a link on the player's host plays in place; one elsewhere opens outside the bridged player
        WebViewClient client = shadowOf(player).getWebViewClient();
        // False means the WebView loads the same-host link itself. True means the app handles the
        // link, here by starting an activity whose data is the URL.
        assertFalse(client.shouldOverrideUrlLoading(player, "http://www.videohost.example/videoset/get?id=1&videoId=13"));
        assertTrue(client.shouldOverrideUrlLoading(player, "http://elsewhere.example/"));
        assertEquals("http://elsewhere.example/", shadowOf(detail).getNextStartedActivity().getDataString());
        // back in full screen leaves full screen, not the screen
        shadowOf(player).getWebChromeClient().onShowCustomView(new View(detail), () -> { });
        detail.onBackPressed();
        assertFalse(detail.inCustomView());
        assertFalse(detail.isFinishing());

        // comment: the send button stays off while the text is empty
        detail.findViewById(R.id.text_ed).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rela_3).getVisibility());
        View send = detail.findViewById(R.id.send_bt);
        ((EditText) detail.findViewById(R.id.send_text)).setText("   ");
        assertFalse(send.isEnabled());
        ((EditText) detail.findViewById(R.id.send_text)).setText("讲得很清楚");
        assertTrue(send.isEnabled());
        send.performClick();
        ListView comments = detail.findViewById(R.id.comment_lv);
        // The comment count reading "1" is the sign that the posted comment came back from the
        // server.
        waitFor("comment listed", () -> "1".contentEquals(((TextView) detail.findViewById(R.id.comment_numbers)).getText()));
        assertTrue(texts(comments.getAdapter().getView(0, null, comments)).contains("讲得很清楚"));

        // like; collect, kept on the server
        PraiseView like = detail.findViewById(R.id.ib_good);
        like.performClick();
        waitFor("liked", like::isChecked);
        // After liking, the like view's text includes the count 121.
        assertTrue(texts(like).contains("121"));
        detail.findViewById(R.id.collection_ib_frame).performClick();
        waitFor("collected", () -> detail.findViewById(R.id.collection_ib).isSelected());
        // Asks the server directly, so the collection is checked where it is stored rather than
        // only in the button state.
        assertTrue(post("http://api.example/user/collections", "type=2").toString().contains("高考数学函数专题精讲"));

        // share: the sheet's first platform gets the set's share link
        detail.findViewById(R.id.share_ib_frame).performClick();
        // The share sheet is a dialog. Item 0 of its grid is the first platform, and the resulting
        // share is the last entry of `ShareSDK.SHARES`.
        shadowOf((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.article_share_grid)).performItemClick(0);
        idle(100);
        ShareSDK.Share shared = ShareSDK.SHARES.get(ShareSDK.SHARES.size() - 1);
        // The share link is the constant prefix followed by the set id, 1.
        assertEquals(Constants.VIDEO_SHARE + "1", shared.params.getTitleUrl());

        // a recommended video opens this screen again
        AdapterView<?> rec = detail.findViewById(R.id.recomment_gv);
        waitFor("recommended", () -> rec.getAdapter().getCount() > 0);
        SearchVideoModel.ResultsBean first = (SearchVideoModel.ResultsBean) rec.getAdapter().getItem(0);
        // Calls the item listener directly with a null view.
        rec.performItemClick(null, 0, 0);
        VideoDetailActivity next = follow(detail, VideoDetailActivity.class);
        // Waits for both the title and the player URL, because they are checked only once both are
        // filled in.
        waitFor("recommended set", () -> first.getTitle().equals(((TextView) next.findViewById(R.id.content_tv)).getText().toString())
                && shadowOf((WebView) next.findViewById(R.id.video)).getLastLoadedUrl() != null);
        assertTrue(shadowOf((WebView) next.findViewById(R.id.video)).getLastLoadedUrl().contains("id=" + first.getId() + "&videoId="));
    }

    /** A guest: commenting asks for a login; collecting is kept in the local cache and undone there. */
    @Test
    public void guestCommentAndCollect() throws Exception {
        // The screen starts with only id 5 and an empty title. The title shown comes from the
        // server's reply.
        VideoDetailActivity detail = open(5);
        waitFor("detail", () -> "行测图形推理入门".contentEquals(((TextView) detail.findViewById(R.id.content_tv)).getText()));
        detail.findViewById(R.id.text_ed).performClick();
        // For a guest, tapping the comment field shows the login popup and leaves the compose bar
        // hidden.
        assertTrue(popup() instanceof ThirdLoginPOP);
        assertEquals(View.GONE, detail.findViewById(R.id.rela_3).getVisibility());

        View collect = detail.findViewById(R.id.collection_ib);
        detail.findViewById(R.id.collection_ib_frame).performClick();
        // The selected state is checked without waiting, because a guest's collection is written
        // to the local cache, not the server.
        assertTrue(collect.isSelected());
        AppCacheHolder cache = AppCacheHolder.getAppCacheHolder(RuntimeEnvironment.getApplication());
        assertTrue(cache.getValueForKey("collectionVideoJson").contains("行测图形推理入门"));
        // A second screen for the same set reads its collected state back from the cache. Tapping
        // again clears both the state and the cached entry.
        VideoDetailActivity again = open(5);
        waitFor("collected state from the cache", () -> again.findViewById(R.id.collection_ib).isSelected());
        again.findViewById(R.id.collection_ib_frame).performClick();
        assertFalse(again.findViewById(R.id.collection_ib).isSelected());
        assertFalse(cache.getValueForKey("collectionVideoJson").contains("行测图形推理入门"));
    }

    /** More than a page of comments: scrolling to the end loads the next page once. */
    @Test
    public void commentsLoadMore() throws Exception {
        loginAs("13800000072");
        // Posts 23 comments on topic 4 directly to the API. With 20 per page, the second page
        // should bring 3 more.
        for (int i = 0; i < 23; i++) {
            post("http://api.example/comment/add", "topicId=4&topicType=2&content=c" + i + "&replyCommentId=0&isReply=0&rootCommentId=-1");
        }
        VideoDetailActivity detail = open(4);
        ListView comments = detail.findViewById(R.id.comment_lv);
        waitFor("first page", () -> comments.getAdapter().getCount() == 20);
        // This set shows no catalog section.
        assertEquals(View.GONE, detail.findViewById(R.id.cata_rela).getVisibility());
        // Scrolling the outer scroll view far past its end triggers loading the next page of
        // comments.
        detail.findViewById(R.id.act_solution_4_sv).scrollTo(0, 100000);
        waitFor("second page", () -> comments.getAdapter().getCount() == 23);
        assertEquals("23", ((TextView) detail.findViewById(R.id.comment_numbers)).getText().toString());
    }

    /** A deleted set closes the screen; a failed list shows the retry, which loads it. */
    @Test
    public void deletedSetAndListRetry() throws Exception {
        // Id 999 has no set on the server, and the screen closes itself.
        VideoDetailActivity gone = open(999);
        waitFor("closed", gone::isFinishing);

        // The port is kept so the server can be restarted where the app already points.
        int port = server.port();
        server.stop();
        ToutiaoMainActivity main = start(ToutiaoMainActivity.class, null);
        main.findViewById(R.id.tab_video_linear).performClick();
        // With the server down, the tab hides the swipe list and shows the empty layout with the
        // network message.
        waitFor("no network", () -> main.findViewById(R.id.swipe) != null && main.findViewById(R.id.swipe).getVisibility() == View.GONE);
        View empty = main.findViewById(R.id.empty_layout_video);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(texts(empty).contains("网络不给力，请检查网络"));
        server = standin.server.StandInServer.start(port);
        empty.findViewById(R.id.empty_layout_button).performClick();
        ListView list = main.findViewById(R.id.listview);
        // No sets were added in this test, so the list after retry holds 8 items.
        waitFor("list after retry", () -> list.getAdapter().getCount() == 8);
        assertEquals(View.VISIBLE, main.findViewById(R.id.swipe).getVisibility());
    }

    /**
     * A refused or failed pull-up stops its footer, keeps the shown list and asks for the same page
     * again; a refresh that fails after the tab is left does not touch the gone view.
     */
    @Test
    public void failedLoadMoreKeepsTheListAndItsPage() throws Exception {
        addVideoSets(25);
        ToutiaoMainActivity main = start(ToutiaoMainActivity.class, null);
        main.findViewById(R.id.tab_video_linear).performClick();
        idle(300);
        ListView list = main.findViewById(R.id.listview);
        RefreshLayout swipe = main.findViewById(R.id.swipe);
        waitFor("first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
        // The server refuses the next video/list request. The load-more footer must stop, not keep
        // spinning.
        server.refuseNext("video/list", 1);
        int answered = server.answered();
        list.setSelection(19);
        waitFor("refused", () -> server.answered() > answered);
        idle(200);
        assertFalse(swipe.isLoading());
        // With the server stopped, a second load-more attempt fails. The 20 shown rows and the
        // visible list stay as they were.
        int port = server.port();
        server.stop();
        list.setSelection(0);
        idle(100);
        list.setSelection(19);
        waitFor("load-more tried", () -> !swipe.isLoading() && list.getFirstVisiblePosition() > 0);
        idle(300);
        assertEquals(View.VISIBLE, swipe.getVisibility());
        assertEquals(20, list.getAdapter().getCount());
        server = standin.server.StandInServer.start(port);
        // After the restart the 25 sets are added again, giving 33 in all. Page two must then
        // bring 13 more.
        addVideoSets(25);
        list.setSelection(0);
        idle(100);
        list.setSelection(19);
        waitFor("second page", () -> list.getAdapter().getCount() >= 33);
        // All 33 ids being distinct shows the failed attempts did not move the page on. If page
        // one were fetched again, ids would repeat.
        java.util.Set<Integer> ids = new java.util.HashSet<>();
        for (int i = 0; i < 33; i++) {
            ids.add(((VideoFragmentModel.VideoSetBean) list.getAdapter().getItem(i)).getId());
        }
        assertEquals(33, ids.size());

        // With the server down and the video tab left, the refresh listener is called directly.
        // The test passes if the failing refresh does not touch the gone view.
        server.stop();
        main.findViewById(R.id.tab_home_linear).performClick();
        // `SwipeRefreshLayout` exposes no getter for its listener, so the private `mListener`
        // field is read by reflection.
        java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        idle(500);
        // Leaves the `server` field holding a running server at the end of the test.
        server = standin.server.StandInServer.start(port);
    }

    /** Opens the video screen as a pushed or searched video does: only id and title. */
    private static VideoDetailActivity open(int id) {
        SearchVideoModel.ResultsBean r = new SearchVideoModel.ResultsBean();
        r.setId(id);
        r.setTitle("");
        Bundle b = new Bundle();
        b.putSerializable("search_results", r);
        return start(VideoDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtras(b));
    }

    /**
     * Fails at once unless the most recent popup is showing, so a click that opened nothing is
     * caught here.
     */
    private static PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p != null && p.isShowing());
        return p;
    }

    private static String title(ListView list, int i) {
        return ((VideoFragmentModel.VideoSetBean) list.getAdapter().getItem(i)).getTitle();
    }

    /** Puts n more sets (few plays) into category 1 of the stand-in server's data: more than one page. */
    @SuppressWarnings("unchecked")
    private void addVideoSets(int n) throws Exception {
        // Reads the server's private `db.videoSets` list by reflection and appends to it in place.
        Object db = field(server, "db");
        List<Object> sets = (List<Object>) field(db, "videoSets");
        // Set 1 is the template, so each copy keeps its other fields and its category.
        Object model = sets.get(1);
        for (int i = 0; i < n; i++) {
            // Views grow from 0, so each added set has fewer plays than the existing ones, and
            // their ids start at 100.
            Object v = copyOf(model);
            set(v, "id", 100 + i);
            set(v, "views", i);
            set(v, "title", "高考练习" + i);
            sets.add(v);
        }
    }
}
