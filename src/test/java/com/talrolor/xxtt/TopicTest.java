package com.talrolor.xxtt;

import static org.junit.Assert.assertEquals;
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baijiahulian.common.cropperv2.PhotoPickerActivity;
import com.baijiahulian.common.cropperv2.PhotoPreviewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.milevio.my_image_browser.TtImageBrowserActivity;
import com.milevio.my_image_browser.photodraweeview.PhotoDraweeView;
import com.talrolor.utils.ThirdLoginPOP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import standin.server.StandInServer;

/** The topics tab, a topic's posts, a post and its comments, writing a post, the image browser. */
public class TopicTest extends AppTestBase {

    private static View find(Activity a, String idName) {
        return a.findViewById(a.getResources().getIdentifier(idName, "id", a.getPackageName()));
    }

    private static View find(View v, String idName) {
        return v.findViewById(v.getResources().getIdentifier(idName, "id", v.getContext().getPackageName()));
    }

    /** The first view of the given class under root (depth first). */
    private static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = first(((ViewGroup) root).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static int count(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /** The shown row of position, scrolled to first when it is off the screen. */
    private static View row(ListView list, int position) {
        idle(100);
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            idle(100);
        }
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the shown row of position (the list's own child view, as a finger would). */
    private static void tapRow(ListView list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the single action of the "more" popup (PopDelORTip) and returns its text. */
    private static String tapMoreAction() {
        PopupWindow pop = latestPopup();
        TextView action = (TextView) find(pop.getContentView(), "more_text");
        String text = action.getText().toString();
        action.performClick();
        return text;
    }

    private ActivityController<ToutiaoThemeScrollActivity> topicController;

    /** Opens a topic as a banner, a message or a push does: "topicId" as a string. */
    private ToutiaoThemeScrollActivity openTopic(int topicId, int posts) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToutiaoThemeScrollActivity.class);
        intent.putExtra("topicId", String.valueOf(topicId));
        topicController = Robolectric.buildActivity(ToutiaoThemeScrollActivity.class, intent).setup();
        ToutiaoThemeScrollActivity topic = topicController.get();
        waitFor("posts", () -> count((ListView) find(topic, "list")) >= 2 + posts);
        return topic;
    }

    private JsonArray feed(int topicId) throws Exception {
        return post("http://api.example/topic/feed/list", "topicId=" + topicId + "&page=0&size=50")
                .getAsJsonObject("data").getAsJsonArray("list");
    }

    @Test
    public void topicsTabRetriesWhenOfflineThenATopicOpensWithItsHeaderAndPosts() {
        int port = server.port();
        server.stop();
        ToutiaoMainActivity main = start(ToutiaoMainActivity.class, null);
        find(main, "tab_found_linear").performClick();
        waitFor("the retry button", () -> find(main, "empty_layout_button") != null
                && find(main, "empty_layout_button").getVisibility() == View.VISIBLE);
        server = StandInServer.start(port);
        find(main, "empty_layout_button").performClick();
        ListView topics = (ListView) find(main, "v_listview");
        waitFor("topics", () -> count(topics) == 4);

        tapRow(topics, 0);
        ToutiaoThemeScrollActivity topic = follow(main, ToutiaoThemeScrollActivity.class);
        ListView posts = (ListView) find(topic, "list");
        waitFor("posts", () -> count(posts) == 2 + 3);
        List<String> shown = texts(posts);
        assertTrue(shown.toString(), shown.containsAll(List.of("高考倒计时打卡", "每天打卡，记录你的备考进度。", "3篇",
                "距离高考还有30天，今天刷完了一套数学卷子！")));
    }

    @Test
    public void topicLoadsItsSecondPageAndItsPartsOpenTheirScreens() throws Exception {
        loginAs("13800000002");
        for (int i = 0; i < 20; i++) {
            post("http://api.example/topic/feed/add", "topicId=1&content=" + "打卡第" + i + "天");
        }
        ToutiaoApplication.user = null; // a guest reads the topic
        ToutiaoApplication.session_key = "";
        ToutiaoThemeScrollActivity topic = openTopic(1, 20);
        ListView posts = (ListView) find(topic, "list");
        posts.setSelection(count(posts) - 1);
        waitFor("the second page", () -> ((android.widget.HeaderViewListAdapter) posts.getAdapter())
                .getWrappedAdapter().getCount() == 23);

        tapRow(posts, 1); // the special-topic row
        Intent special = shadowOf(topic).getNextStartedActivity();
        assertEquals(ThemeDetailActivity.class.getName(), special.getComponent().getClassName());
        assertEquals(1, special.getIntExtra("topicId", 0));
        assertEquals(1, special.getIntExtra("specialId", 0));

        tapRow(posts, 2);
        ThemeItemDetailActivity detail = follow(topic, ThemeItemDetailActivity.class);
        waitFor("the post", () -> find(detail, "content_rela").getVisibility() == View.VISIBLE);
        assertEquals("打卡第19天", ((TextView) find(detail, "content")).getText().toString());

        find(topic, "fbtn").performClick(); // a guest is asked to log in
        assertTrue(latestPopup() instanceof ThirdLoginPOP);
        assertEquals(null, shadowOf(topic).getNextStartedActivity());
    }

    private static void writePicture(File dir, String name) throws Exception {
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void aUserWritesAPostWithTwoPicturesAndItShowsInTheTopic() throws Exception {
        loginAs("13800000001");
        File pictures = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        writePicture(pictures, "a.png");
        writePicture(pictures, "b.png");
        ToutiaoThemeScrollActivity topic = openTopic(2, 2);
        find(topic, "fbtn").performClick();
        ToutiaoOpenTopicActivity compose = follow(topic, ToutiaoOpenTopicActivity.class);
        ((EditText) find(compose, "text")).setText("今天的复习笔记");
        GridView grid = (GridView) find(compose, "pic");
        grid.performItemClick(null, 0, 0); // the "add picture" tile

        PhotoPickerActivity picker = follow(compose, PhotoPickerActivity.class);
        ListView files = first(picker.getWindow().getDecorView(), ListView.class);
        files.performItemClick(null, 0, 0);
        files.performItemClick(null, 1, 1);
        clickText(picker.getWindow().getDecorView(), "完成");
        assertEquals(3, grid.getAdapter().getCount()); // two pictures and the "add" tile

        find(compose, "right_layout").performClick(); // 发送
        waitFor("the post sent", compose::isFinishing);
        topicController.pause().resume(); // back on the topic, which reloads
        ListView posts = (ListView) find(topic, "list");
        waitFor("the new post", () -> count(posts) == 2 + 3);
        assertTrue(texts(posts).contains("今天的复习笔记"));
        JsonObject mine = feed(2).get(0).getAsJsonObject();
        assertEquals(2, mine.getAsJsonArray("pictures").size());
        assertTrue(mine.getAsJsonArray("pictures").get(1).getAsJsonObject().get("url").getAsString()
                .startsWith("http://img.example/upload/"));
    }

    @Test
    public void aPostIsReadAndCommentedAndItsCommentOpensItsThread() throws Exception {
        ToutiaoThemeScrollActivity topic = openTopic(1, 3);
        tapRow((ListView) find(topic, "list"), 2 + 1); // 考研小李's post
        ThemeItemDetailActivity detail = follow(topic, ThemeItemDetailActivity.class);
        ListView comments = (ListView) find(detail, "list_comment");
        waitFor("its comments", () -> count(comments) == 0);
        find(detail, "add_text").performClick(); // a guest is asked to log in
        assertTrue(latestPopup() instanceof ThirdLoginPOP);
        assertEquals(View.GONE, find(detail, "rela_3").getVisibility());

        loginAs("13800000003");

        find(detail, "add_text").performClick();
        ((EditText) find(detail, "send_text")).setText("我也在背单词");
        assertTrue(find(detail, "send_bt").isEnabled());
        find(detail, "send_bt").performClick();
        waitFor("the comment", () -> count(comments) == 1);
        idle(200);
        assertTrue(texts(comments).contains("我也在背单词"));
        assertEquals("1", ((TextView) find(detail, "comment_number")).getText().toString());

        find(row(comments, 0), "good_iv").performClick(); // like the comment
        waitFor("the like", () -> {
            try {
                return post("http://api.example/comment/list", "topicId=2&topicType=4&page=0&size=20")
                        .getAsJsonObject("data").getAsJsonArray("comments").get(0).getAsJsonObject().get("ding").getAsInt() == 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        tapRow(comments, 0);
        ThemeCommentActivity thread = follow(detail, ThemeCommentActivity.class);
        waitFor("the thread", () -> find(thread, "rela_all").getVisibility() == View.VISIBLE);
        assertEquals("我也在背单词", ((TextView) find(thread, "content")).getText().toString());
    }

    @Test
    public void aCommentIsRepliedToItsReplyAnsweredAndTheReplyDeleted() throws Exception {
        loginAs("13800000001");
        // as a message about a post opens it: by its id
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeItemDetailActivity.class);
        intent.putExtra("feedId", 1);
        ThemeItemDetailActivity detail = start(ThemeItemDetailActivity.class, intent);
        ListView comments = (ListView) find(detail, "list_comment");
        waitFor("the post and its comments", () -> count(comments) == 1
                && find(detail, "content_rela").getVisibility() == View.VISIBLE);
        idle(200);
        tapRow(comments, 0);
        ThemeCommentActivity thread = follow(detail, ThemeCommentActivity.class);
        ListView replies = (ListView) find(thread, "list_comment");
        waitFor("the thread", () -> find(thread, "rela_all").getVisibility() == View.VISIBLE);
        assertEquals("太厉害了，一起加油！", ((TextView) find(thread, "content")).getText().toString());

        find(thread, "add_text").performClick();
        ((EditText) find(thread, "send_text")).setText("谢谢，一起加油");
        find(thread, "send_bt").performClick();
        waitFor("the reply", () -> count(replies) == 1);
        idle(200);
        tapRow(replies, 0); // answer that reply
        ((EditText) find(thread, "send_text")).setText("再补充一句");
        find(thread, "send_bt").performClick();
        waitFor("the second reply", () -> count(replies) == 2);
        idle(200);
        assertTrue(texts(replies).toString(), texts(replies).contains("回复 学霸小明:再补充一句"));

        find(row(replies, 1), "theme_reply_more").performClick();
        assertEquals("删除", tapMoreAction());
        waitFor("the reply gone", () -> count(replies) == 1);
        JsonObject data = post("http://api.example/comment/detail", "commentId=3&page=0&size=20").getAsJsonObject("data");
        assertEquals(1, data.getAsJsonArray("subComments").size());
    }

    @Test
    public void aPostIsLikedAndItsMoreButtonReportsAnothersAndDeletesOnesOwn() throws Exception {
        loginAs("13800000001");
        ToutiaoThemeScrollActivity topic = openTopic(1, 3);
        ListView posts = (ListView) find(topic, "list");
        find(row(posts, 2 + 1), "good_iv").performClick(); // like 考研小李's post
        waitFor("the like", () -> {
            try {
                return feed(1).get(1).getAsJsonObject().get("up").getAsInt() == 3;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        find(row(posts, 2 + 1), "more").performClick();
        assertEquals("举报", tapMoreAction());
        waitFor("the report", () -> server.reports().size() == 1);
        assertTrue(server.reports().get(0).startsWith("comment:2:4:"));

        find(row(posts, 2), "more").performClick(); // one's own post
        assertEquals("删除", tapMoreAction());
        waitFor("the post gone", () -> count(posts) == 2 + 2);
        assertEquals(2, feed(1).size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // Fresco decodes into its own bitmaps, which the legacy graphics refuse
    public void aPostsPicturesOpenInTheBrowserAtTheTappedOne() {
        ToutiaoThemeScrollActivity topic = openTopic(1, 3);
        ListView posts = (ListView) find(topic, "list");
        AdapterView<?> grid = (AdapterView<?>) find(row(posts, 2), "imgs");
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        TtImageBrowserActivity browser = follow(topic, TtImageBrowserActivity.class);
        TextView num = (TextView) find(browser, "mib_num");
        assertEquals("2/2", num.getText().toString());
        ((ViewPager) find(browser, "pager")).setCurrentItem(0);
        assertEquals("1/2", num.getText().toString());
        find(browser, "mib_keep_layout").performClick(); // keep the picture
        waitFor("the picture kept", () -> ShadowToast.getTextOfLatestToast() != null);
        String kept = ShadowToast.getTextOfLatestToast();
        assertTrue(kept, kept.startsWith("图片已保存到") && new File(kept.substring(6)).length() > 0);

        View photo = first(find(browser, "pager"), PhotoDraweeView.class);
        long t = android.os.SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        idle(500);
        assertEquals(View.GONE, find(browser, "image_brower_titlebar").getVisibility()); // a tap hides the bars
        find(browser, "back_layout").performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void aDeletedPostClosesItsScreenAndIntegerEventsReachTheTopic() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeItemDetailActivity.class);
        intent.putExtra("feedId", 999);
        ThemeItemDetailActivity detail = start(ThemeItemDetailActivity.class, intent);
        waitFor("the screen closed", detail::isFinishing);

        ToutiaoThemeScrollActivity topic = openTopic(3, 2);
        loginAs("13800000002");
        post("http://api.example/topic/feed/add", "topicId=3&content=新帖");
        ToutiaoApplication.bus.post(Integer.valueOf(100));
        waitFor("the reload", () -> count((ListView) find(topic, "list")) == 2 + 3);
    }

    @Test
    public void previewingAndDroppingAPictureFreesItsSlotAndSendsTheRest() throws Exception {
        loginAs("13800000001");
        File pictures = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        writePicture(pictures, "a.png");
        writePicture(pictures, "b.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToutiaoOpenTopicActivity.class);
        intent.putExtra("topicId", 4);
        ToutiaoOpenTopicActivity compose = start(ToutiaoOpenTopicActivity.class, intent);
        GridView grid = (GridView) find(compose, "pic");
        grid.performItemClick(null, 0, 0);
        PhotoPickerActivity picker = follow(compose, PhotoPickerActivity.class);
        ListView files = first(picker.getWindow().getDecorView(), ListView.class);
        files.performItemClick(null, 0, 0);
        files.performItemClick(null, 1, 1);
        clickText(picker.getWindow().getDecorView(), "完成");

        grid.performItemClick(null, 1, 1); // preview the second picture and drop it
        PhotoPreviewActivity preview = follow(compose, PhotoPreviewActivity.class);
        first(preview.getWindow().getDecorView(), android.widget.CheckBox.class).performClick();
        clickText(preview.getWindow().getDecorView(), "返回");
        assertEquals(2, grid.getAdapter().getCount()); // one picture and the "add" tile

        grid.performItemClick(null, 1, 1); // the "add" tile: eight more may be picked
        assertEquals(8, shadowOf(compose).getNextStartedActivity().getIntExtra(PhotoPickerActivity.EXTRA_MAX_SIZE, 0));
        find(compose, "right_layout").performClick();
        waitFor("the post sent", compose::isFinishing);
        assertEquals(1, feed(4).get(0).getAsJsonObject().getAsJsonArray("pictures").size());
    }

    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) clickText(((ViewGroup) root).getChildAt(i), text);
        }
    }
}
