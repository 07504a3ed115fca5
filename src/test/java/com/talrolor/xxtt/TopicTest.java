/*
 * Exercises the topics feature through its screens against the HTTP server that the base class
 * keeps in `server`. It covers the topics tab, a topic's post feed, a post with its comments,
 * comment threads, the post composer with pictures, and the image browser. Data is seeded by
 * posting to the server's API under a logged-in phone number. Tests check server state (reports,
 * answered counts) or stop it and start it again on the same port to make loads fail. Views are
 * found by resource name, and the feed list's first two positions are header rows, so its counts
 * and positions carry an offset of 2.
 */
package com.talrolor.xxtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baijiahulian.common.cropperv2.PhotoPickerActivity;
import com.baijiahulian.common.cropperv2.PhotoPreviewActivity;
import com.google.gson.JsonArray;
import com.milevio.my_image_browser.TtImageBrowserActivity;
import com.milevio.my_image_browser.photodraweeview.PhotoDraweeView;
import com.talrolor.model.FeedListBean;
import com.talrolor.utils.ThirdLoginPOP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import standin.server.StandInServer;

/** The topics tab, a topic's posts, a post and its comments, writing a post, the image browser. */
public class TopicTest extends AppTestBase {

    private static View find(Activity a, String idName) {
        // The id is resolved by name at run time; a name the package lacks resolves to id 0.
        return a.findViewById(a.getResources().getIdentifier(idName, "id", a.getPackageName()));
    }

    private static View find(View v, String idName) {
        // This does the same lookup from a view, using the package of the view's context, for list
        // rows and popup contents.
        return v.findViewById(v.getResources().getIdentifier(idName, "id", v.getContext().getPackageName()));
    }

    /** The first view of the given class under root (depth first). */
    private static <T extends View> T first(View root, Class<T> type) {
        // The search is depth first with children in index order, and the root itself can match.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = first(((ViewGroup) root).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            // The search does not stop after a click, so every TextView under root with the same
            // text is clicked.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) clickText(((ViewGroup) root).getChildAt(i), text);
        }
    }

    private static int count(ListView list) {
        // -1 keeps "no adapter yet" apart from an empty list, so a wait for a count of 0 passes
        // only once data is bound.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /** The shown row of position, scrolled to first when it is off the screen. */
    private static View row(ListView list, int position) {
        idle(100);
        // A row outside the visible range has no child view, so the list scrolls there and idles
        // to lay out. Then position 22 with first visible position 18 is child 4.
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            idle(100);
        }
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the shown row of position (the list's own child view, as a finger would). */
    private static void tapRow(ListView list, int position) {
        // The real bound row and its item id are passed, so click listeners that read the view see
        // the row as shown.
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the single action of the "more" popup (PopDelORTip) and returns its text. */
    private static String tapMoreAction() {
        // The most recent popup is read as the "more" popup, whose only action is the more_text
        // view.
        TextView action = (TextView) find(latestPopup().getContentView(), "more_text");
        String text = action.getText().toString();
        action.performClick();
        return text;
    }

    /** Opens a topic as a banner, a message or a push does: "topicId" as a string. */
    private static ToutiaoThemeScrollActivity openTopic(int topicId, int posts) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToutiaoThemeScrollActivity.class);
        intent.putExtra("topicId", String.valueOf(topicId));
        ToutiaoThemeScrollActivity topic = start(ToutiaoThemeScrollActivity.class, intent);
        // The wait lasts until the list holds at least the requested number of posts past the two
        // header rows.
        waitFor("posts", () -> count((ListView) find(topic, "list")) >= 2 + posts);
        return topic;
    }

    private JsonArray feed(int topicId) throws Exception {
        // This reads the topic's feed straight from the server, up to fifty posts from page 0, as
        // the array under data.list.
        return post("http://api.example/topic/feed/list", "topicId=" + topicId + "&page=0&size=50")
                .getAsJsonObject("data").getAsJsonArray("list");
    }

    /** Two pictures on the device, picked in the composer through the cropper's picker. */
    private static GridView pickTwoPictures(ToutiaoOpenTopicActivity compose) throws Exception {
        // Two small PNG files are written to the app's external pictures directory so that the
        // picker can list them.
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (String name : new String[] {"a.png", "b.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        GridView grid = (GridView) find(compose, "pic");
        // While the grid holds no pictures, position 0 is the add tile; no row view is passed.
        grid.performItemClick(null, 0, 0); // the "add picture" tile
        PhotoPickerActivity picker = follow(compose, PhotoPickerActivity.class);
        ListView files = first(picker.getWindow().getDecorView(), ListView.class);
        // Positions 0 and 1 of the picker's first list are ticked, and then its "完成" text confirms
        // the choice.
        files.performItemClick(null, 0, 0);
        files.performItemClick(null, 1, 1);
        clickText(picker.getWindow().getDecorView(), "完成");
        return grid;
    }

    /** A new post in topic 1 by a new user, with the given number of comments; returns its id. */
    private int postWithComments(int comments) throws Exception {
        loginAs("13900000031");
        int feed = post("http://api.example/topic/feed/add", "topicId=1&content=长帖").getAsJsonObject("data")
                .getAsJsonObject("feed").get("id").getAsInt();
        for (int i = 0; i < comments; i++) {
            // topicType 4 with isReply 0 adds top-level comments to the post, numbered from 0 in
            // their content.
            post("http://api.example/comment/add", "topicId=" + feed + "&topicType=4&content=评论" + i + "&isReply=0");
        }
        return feed;
    }

    /** Scrolls the screen's ScrollView to its end and drags up on it, as a finger asks for more. */
    private static void pullUp(Activity a) {
        ((ScrollView) find(a, "scroll")).scrollTo(0, 100000);
        // The scroll target is far past the end so that the view rests at its bottom, and the drag
        // then runs on the refresh layout.
        View layout = find(a, "refresh_view");
        long t = android.os.SystemClock.uptimeMillis();
        // The finger goes down at y 300, moves to y 100 after 50 ms and lifts at 60 ms, a
        // 200-pixel upward drag.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, 100, 0));
    }

    private static boolean aDialogShown() {
        // Only dialogs still showing count here; dismissed ones remain in getShownDialogs, which
        // lets tests count loads by its size.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) return true;
        return false;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // Fresco decodes into its own bitmaps, which the legacy graphics refuse
    public void aNewUserWritesInATopicThenCommentsRepliesReportsAndBrowsesPictures() throws Exception {
        // Twenty posts by another user fill topic 1's first page so that paging runs, and
        // othersPost ends as the id of the last one written.
        loginAs("13800000002");
        int othersPost = 0;
        for (int i = 0; i < 20; i++) {
            othersPost = post("http://api.example/topic/feed/add", "topicId=1&content=打卡第" + i + "天")
                    .getAsJsonObject("data").getAsJsonObject("feed").get("id").getAsInt();
        }
        loginAs("13900000009"); // a phone number the server has not seen: a new user

        ToutiaoMainActivity main = start(ToutiaoMainActivity.class, null);
        find(main, "tab_found_linear").performClick();
        idle(100); // the tab's fragment comes in
        ListView topics = (ListView) find(main, "v_listview");
        waitFor("topics", () -> count(topics) == 4);
        tapRow(topics, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        ActivityController<ToutiaoThemeScrollActivity> topicScreen =
                Robolectric.buildActivity(ToutiaoThemeScrollActivity.class, opened).setup();
        ToutiaoThemeScrollActivity topic = topicScreen.get();
        ListView posts = (ListView) find(topic, "list");
        // The first page is the 2 header rows plus 20 posts; the check uses >= because a further
        // page may already have arrived.
        waitFor("the first page", () -> count(posts) >= 2 + 20); // RefreshLayout may already have loaded more
        assertTrue(texts(posts).toString(), texts(posts).containsAll(List.of("高考倒计时打卡", "3篇")));

        tapRow(posts, 1); // the header's special-topic row
        ThemeDetailActivity special = follow(topic, ThemeDetailActivity.class);
        ListView articles = (ListView) find(special, "theme_detail_list");
        waitFor("its articles", () -> count(articles) == 3);
        assertTrue(texts(articles).toString(), texts(articles).containsAll(List.of("2024年高考语文作文命题趋势分析",
                "高考数学压轴题的五种常见解法", "高考前一个月的复习时间表")));

        posts.setSelection(count(posts) - 1);
        // The wrapped adapter leaves out headers, so 23 is the 20 new posts plus the topic's 3
        // earlier ones once the second page is in.
        waitFor("the second page", () -> ((HeaderViewListAdapter) posts.getAdapter()).getWrappedAdapter().getCount() == 23);

        find(topic, "fbtn").performClick();
        ToutiaoOpenTopicActivity compose = follow(topic, ToutiaoOpenTopicActivity.class);
        ((EditText) find(compose, "text")).setText("今天的复习笔记");
        assertEquals(3, pickTwoPictures(compose).getAdapter().getCount()); // two pictures and the "add" tile
        find(compose, "right_layout").performClick(); // 发送
        waitFor("the post sent", compose::isFinishing);
        // Pausing and resuming the topic screen makes it reload its feed.
        topicScreen.pause().resume(); // back on the topic, which reloads
        // The new post is the newest, so it sits at position 2, straight after the headers.
        waitFor("the new post on top", () -> texts(row(posts, 2)).contains("今天的复习笔记"));
        AdapterView<?> pictures = (AdapterView<?>) find(row(posts, 2), "imgs");
        assertEquals(2, pictures.getAdapter().getCount());

        tapRow(posts, 2);
        ThemeItemDetailActivity detail = follow(topic, ThemeItemDetailActivity.class);
        assertEquals("今天的复习笔记", ((TextView) find(detail, "content")).getText().toString());
        ListView comments = (ListView) find(detail, "list_comment");
        // A count of 0 rather than -1 shows that the comment list is bound and empty.
        waitFor("its comments", () -> count(comments) == 0);
        find(detail, "add_text").performClick();
        ((EditText) find(detail, "send_text")).setText("补一张错题照片");
        find(detail, "send_bt").performClick();
        waitFor("the comment", () -> count(comments) == 1);

        tapRow(comments, 0);
        ThemeCommentActivity thread = follow(detail, ThemeCommentActivity.class);
        ListView replies = (ListView) find(thread, "list_comment");
        waitFor("the thread", () -> find(thread, "rela_all").getVisibility() == View.VISIBLE);
        assertEquals("补一张错题照片", ((TextView) find(thread, "content")).getText().toString());
        find(thread, "add_text").performClick();
        ((EditText) find(thread, "send_text")).setText("第三题做错了");
        find(thread, "send_bt").performClick();
        waitFor("the reply", () -> count(replies) == 1);
        find(row(replies, 0), "theme_reply_more").performClick();
        // The reply is the user's own, so its menu offers deletion.
        assertEquals("删除", tapMoreAction());
        waitFor("the reply gone", () -> count(replies) == 0);
        find(thread, "back_layout").performClick();
        find(detail, "back_layout").performClick();
        assertTrue(thread.isFinishing() && detail.isFinishing());

        // Position 3 holds the other user's newest post, so its menu offers a report, which the
        // server records as "comment:<id>:4:...".
        find(row(posts, 3), "more").performClick(); // 考研小李's newest post
        assertEquals("举报", tapMoreAction());
        waitFor("the report", () -> server.reports().size() == 1);
        assertTrue(server.reports().get(0).startsWith("comment:" + othersPost + ":4:"));

        pictures = (AdapterView<?>) find(row(posts, 2), "imgs");
        // Tapping the second picture opens the browser on it, so the counter reads 2/2, and paging
        // back changes it to 1/2.
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        TtImageBrowserActivity browser = follow(topic, TtImageBrowserActivity.class);
        TextView num = (TextView) find(browser, "mib_num");
        assertEquals("2/2", num.getText().toString());
        ((ViewPager) find(browser, "pager")).setCurrentItem(0);
        assertEquals("1/2", num.getText().toString());
    }

    @Test
    public void theTopicsTabOffersARetryWhenOffline() throws Exception {
        int port = server.port();
        // With the server stopped the tab's load fails; starting it again on the same port lets
        // the app's requests reach it.
        server.stop();
        ToutiaoMainActivity main = start(ToutiaoMainActivity.class, null);
        find(main, "tab_found_linear").performClick();
        waitFor("the retry button", () -> find(main, "empty_layout_button") != null
                && find(main, "empty_layout_button").getVisibility() == View.VISIBLE);
        server = StandInServer.start(port);
        // The server's topic list is reached by reflection, and the last topic loses its cover so
        // the tab must show a topic without one.
        List<?> all = (List<?>) field(field(server, "db"), "topics");
        set(all.get(all.size() - 1), "cover", null); // the last topic has no cover
        find(main, "empty_layout_button").performClick();
        ListView topics = (ListView) find(main, "v_listview");
        waitFor("topics", () -> count(topics) == 4);
        assertTrue(texts(topics).containsAll(List.of("高考倒计时打卡", "英语每日一句")));
    }

    @Test
    public void aGuestIsAskedToLogInToWriteOrCommentAndAUserDeletesOnlyTheirOwnPost() throws Exception {
        // a comment thread opened by its id, as a message opens it, shows its author to a guest
        Intent byId = new Intent(RuntimeEnvironment.getApplication(), ThemeCommentActivity.class).putExtra("commentId", 3);
        // No login happens in this test, so the thread is opened by a guest.
        ThemeCommentActivity thread = start(ThemeCommentActivity.class, byId);
        waitFor("the thread", () -> find(thread, "rela_all").getVisibility() == View.VISIBLE);
        assertEquals("考研小李", ((TextView) find(thread, "name")).getText().toString());

        ToutiaoThemeScrollActivity topic = openTopic(1, 3);
        ListView posts = (ListView) find(topic, "list");
        find(topic, "fbtn").performClick();
        // For a guest, the write button shows the login popup instead of starting the composer.
        PopupWindow login = latestPopup();
        assertTrue(login instanceof ThirdLoginPOP);
        assertNull(shadowOf(topic).getNextStartedActivity());
        tapRow(posts, 2);
        ThemeItemDetailActivity detail = follow(topic, ThemeItemDetailActivity.class);
        find(detail, "add_text").performClick();
        // Commenting as a guest shows a new login popup instance, and the rela_3 view stays
        // hidden.
        assertTrue(latestPopup() != login && latestPopup() instanceof ThirdLoginPOP);
        assertEquals(View.GONE, find(detail, "rela_3").getVisibility());

        loginAs("13800000001");
        find(row(posts, 2), "more").performClick(); // 学霸小明's own post
        assertEquals("删除", tapMoreAction());
        // Deleting one of the topic's 3 posts leaves 2 rows past the headers, and the server's
        // feed agrees.
        waitFor("the post gone", () -> count(posts) == 2 + 2);
        assertEquals(2, feed(1).size());
    }

    @Test
    public void aTopicCommentThreadAsksAgainForAFailedPage() throws Exception {
        loginAs("13800000001");
        // 21 replies to comment 3 make one more than the first page of 20.
        for (int i = 0; i < 21; i++) {
            post("http://api.example/comment/add", "isReply=1&rootCommentId=3&replyCommentId=3&content=r" + i);
        }
        Intent byId = new Intent(RuntimeEnvironment.getApplication(), ThemeCommentActivity.class).putExtra("commentId", 3);
        ThemeCommentActivity thread = start(ThemeCommentActivity.class, byId);
        List<?> replies = (List<?>) field(thread, "mDataSource");
        waitFor("the first page", () -> replies.size() == 20);
        View footer = (View) field(thread, "footer_view");
        // The next comment/detail request is answered with 500, and the answered count taken
        // before the click shows when that failed request has been served.
        server.refuseNext("comment/detail", 500);
        int answered = server.answered();
        footer.performClick();
        waitFor("the failed page", () -> server.answered() > answered);
        // Idling lets the failure handling finish before the footer asks again.
        idle(300);
        footer.performClick();
        waitFor("the second page", () -> replies.size() > 20);
    }

    @Test
    public void aPostOrCommentWithoutItsUserOrPicturesShowsNoneOfTheRowsLastAndItsMenuStillOpens() throws Exception {
        loginAs("13800000001");
        ToutiaoThemeScrollActivity topic = openTopic(1, 3);
        ListView posts = (ListView) find(topic, "list");
        BaseAdapter feed = (BaseAdapter) ((HeaderViewListAdapter) posts.getAdapter()).getWrappedAdapter();
        int own = ((FeedListBean.ListBean) feed.getItem(0)).getId();
        post("http://api.example/comment/add", "topicId=" + own + "&topicType=4&content=我的评论&isReply=0");
        assertEquals(View.VISIBLE, find(row(posts, 4), "img").getVisibility()); // 公考阿强's one picture
        set(feed.getItem(2), "pictures", null);
        set(feed.getItem(0), "user", null); // 学霸小明's own post; the shown rows are bound again
        // Position 4's post loses its pictures and position 2's post loses its user; rebinding
        // must hide the image and leave the name empty rather than fail.
        feed.notifyDataSetChanged();
        assertEquals(View.GONE, find(row(posts, 4), "img").getVisibility());
        assertEquals("", ((TextView) find(row(posts, 2), "name")).getText().toString());
        find(row(posts, 2), "more").performClick();
        assertEquals("删除", ((TextView) find(latestPopup().getContentView(), "more_text")).getText().toString());

        tapRow(posts, 2);
        ThemeItemDetailActivity detail = follow(topic, ThemeItemDetailActivity.class);
        ListView comments = (ListView) find(detail, "list_comment");
        // Comments come newest first, so the one just added is at position 0.
        waitFor("its comments", () -> count(comments) == 2 && row(comments, 0) != null); // the newest, 我的评论, first
        set(comments.getAdapter().getItem(0), "user", null);
        ((BaseAdapter) comments.getAdapter()).notifyDataSetChanged();
        // A comment with no user shows an empty name, and its menu still offers deletion.
        assertEquals("", ((TextView) find(row(comments, 0), "name_comment")).getText().toString());
        find(row(comments, 0), "more").performClick();
        assertEquals("删除", ((TextView) find(latestPopup().getContentView(), "more_text")).getText().toString());
    }

    @Test
    public void aDeletedPostClosesItsScreenAndIntegerEventsReachTheTopic() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeItemDetailActivity.class);
        // 999 is a feed id the server does not hold, and the detail screen closes itself.
        intent.putExtra("feedId", 999);
        ThemeItemDetailActivity detail = start(ThemeItemDetailActivity.class, intent);
        waitFor("the screen closed", detail::isFinishing);

        ToutiaoThemeScrollActivity topic = openTopic(3, 2);
        loginAs("13800000002");
        post("http://api.example/topic/feed/add", "topicId=3&content=新帖");
        // An Integer posted on the bus makes the open topic reload, giving 2 headers plus its 2
        // earlier posts and the new one.
        ToutiaoApplication.bus.post(Integer.valueOf(100));
        waitFor("the reload", () -> count((ListView) find(topic, "list")) == 2 + 3);
    }

    @Test
    public void aPostsCommentsAskAgainForAFailedPageAndAReloadStartsFromTheFirst() throws Exception {
        // 21 comments give a first page of 20 and one more.
        int feedId = postWithComments(21);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeItemDetailActivity.class);
        intent.putExtra("feedId", feedId);
        ThemeItemDetailActivity detail = start(ThemeItemDetailActivity.class, intent);
        ListView comments = (ListView) find(detail, "list_comment");
        waitFor("the first page", () -> count(comments) == 20 && !aDialogShown());

        // the second page fails while the server is down; the next pull-up asks for it again
        int port = server.port(), loads = ShadowDialog.getShownDialogs().size();
        // loads counts dialogs shown so far, so the failed load shows up as one more dialog that
        // is no longer showing.
        server.stop();
        pullUp(detail);
        waitFor("the failure", () -> ShadowDialog.getShownDialogs().size() == loads + 1 && !aDialogShown());
        server = StandInServer.start(port);
        // The restarted server begins empty, and the same calls create the post again under the
        // same id.
        assertEquals(feedId, postWithComments(21));
        pullUp(detail);
        waitFor("the second page", () -> count(comments) == 21);

        // a refresh event (two subscribers, two loads at once) reloads the first page only once,
        // and each load closes its own dialog
        ToutiaoApplication.bus.post(Integer.valueOf(100));
        // After the refresh event, only the first page of 20 is listed and no load dialog is left
        // showing.
        idle(1000);
        assertEquals(20, count(comments));
        assertFalse(aDialogShown());
    }

    @Test
    public void previewingAndDroppingAPictureFreesItsSlotAndSendsTheRest() throws Exception {
        loginAs("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToutiaoOpenTopicActivity.class);
        intent.putExtra("topicId", 4);
        ToutiaoOpenTopicActivity compose = start(ToutiaoOpenTopicActivity.class, intent);
        GridView grid = pickTwoPictures(compose);

        // Position 1 is the second picture, and its checkbox in the preview unticks it.
        grid.performItemClick(null, 1, 1); // preview the second picture and drop it
        PhotoPreviewActivity preview = follow(compose, PhotoPreviewActivity.class);
        first(preview.getWindow().getDecorView(), android.widget.CheckBox.class).performClick();
        clickText(preview.getWindow().getDecorView(), "返回");
        // Two items are left: one picture and the add tile.
        assertEquals(2, grid.getAdapter().getCount()); // one picture and the "add" tile

        // With one picture, the add tile sits at position 1, and eight more may be picked, nine in
        // all.
        grid.performItemClick(null, 1, 1); // the "add" tile: eight more may be picked
        assertEquals(8, shadowOf(compose).getNextStartedActivity().getIntExtra(PhotoPickerActivity.EXTRA_MAX_SIZE, 0));
        find(compose, "right_layout").performClick();
        waitFor("the post sent", compose::isFinishing);
        // The server's newest post in topic 4 carries the one picture left.
        assertEquals(1, feed(4).get(0).getAsJsonObject().getAsJsonArray("pictures").size());
    }

    @Test
    public void theComposerKeepsSendOpenForAGuestForPicturesAloneAndAfterAFailedUpload() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToutiaoOpenTopicActivity.class);
        intent.putExtra("topicId", 4);
        ToutiaoOpenTopicActivity guest = start(ToutiaoOpenTopicActivity.class, intent);
        ((EditText) find(guest, "text")).setText("你好");
        // A guest's send shows the login popup, opens no progress dialog, and keeps send
        // clickable.
        find(guest, "right_layout").performClick();
        assertTrue(latestPopup() instanceof ThirdLoginPOP);
        assertFalse(aDialogShown());
        assertTrue(find(guest, "right_layout").isClickable());

        loginAs("13800000001");
        ToutiaoOpenTopicActivity compose = start(ToutiaoOpenTopicActivity.class, intent);
        pickTwoPictures(compose);
        ((EditText) find(compose, "text")).setText("配图");
        ((EditText) find(compose, "text")).setText("");
        // Pictures alone keep send clickable after the text is cleared.
        assertTrue(find(compose, "right_layout").isClickable());

        int port = server.port();
        server.stop();
        // With the server down the upload fails, its dialog closes, and send becomes clickable
        // again.
        find(compose, "right_layout").performClick();
        waitFor("the failed upload", () -> !aDialogShown());
        assertTrue(find(compose, "right_layout").isClickable());
        server = StandInServer.start(port);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSinglePictureOpensInTheBrowserWhichKeepsItAndHidesItsBarsOnATap() {
        ToutiaoThemeScrollActivity topic = openTopic(1, 3);
        // Position 4 (2 headers plus 2) is a post with a single picture.
        find(row((ListView) find(topic, "list"), 2 + 2), "img").performClick(); // 公考阿强's one picture
        TtImageBrowserActivity browser = follow(topic, TtImageBrowserActivity.class);
        assertEquals("1/1", ((TextView) find(browser, "mib_num")).getText().toString());
        find(browser, "mib_keep_layout").performClick(); // keep the picture
        waitFor("the picture kept", () -> ShadowToast.getTextOfLatestToast() != null);
        String kept = ShadowToast.getTextOfLatestToast();
        // The toast's first six characters are the fixed prefix, and the rest is the path of the
        // saved file, which must not be empty.
        assertTrue(kept, kept.startsWith("图片已保存到") && new File(kept.substring(6)).length() > 0);

        View photo = first(find(browser, "pager"), PhotoDraweeView.class);
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap on the photo.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        idle(500);
        assertEquals(View.GONE, find(browser, "image_brower_titlebar").getVisibility()); // a tap hides the bars
        find(browser, "back_layout").performClick();
        assertTrue(browser.isFinishing());
    }
}
