/*
 * Drives the article detail screen and the screens it opens through Robolectric, using
 * AppTestBase's start, follow, waitFor, idle, post, loginAs and its running server. Each test
 * starts a screen from an Intent and pumps the main looper until the server's replies are bound.
 * It then checks views, started intents, the app cache and server state read back over HTTP. A
 * page is used only after open has seen its like count and pageFinished has run the WebView's
 * finish callback by hand. Guest and logged-in paths are switched by loginAs or by clearing
 * ToutiaoApplication.user and session_key.
 */
package com.talrolor.xxtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.google.gson.JsonObject;
import com.talrolor.api.common.Constants;
import com.talrolor.model.FeedCommentBean;
import com.talrolor.model.SearchVideoModel;
import com.talrolor.model.home.NewArticleModel;
import com.talrolor.utils.AppCacheHolder;
import com.talrolor.utils.MyGson;
import com.talrolor.utils.ThirdLoginPOP;
import com.talrolor.xxtt.view.PraiseView;
import com.milevio.my_image_browser.TtImageBrowserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 6: the article page (like, collect, comments, replies, share), its "more" menu and the
 * page's JS bridge, against the stand-in server.
 */
public class ArticleTest extends AppTestBase {

    /** A new user reads two articles: likes, collects as a guest and as a user, comments, replies, shares. */
    @Test
    public void readLikeCollectCommentReplyAndShare() throws Exception {
        // the home list opens the article with the row's NewArticleModel
        NewArticleModel a = MyGson.gson.fromJson(more(1001).get("article"), NewArticleModel.class);
        // open waits until the like label shows 36, and only then returns. One like below must
        // raise it to 37, both on screen and in the server's zanCount.
        ToutiaoArticleDetailActivity page = open(new Intent(app(), ToutiaoArticleDetailActivity.class).putExtra("article", a), 36);
        WebView web = page.findViewById(R.id.detail_web_view);
        // The WebView is pointed at the article host with the model's id, so article 1001 gives
        // articleId=1001 in the query.
        assertEquals("http://www.article-host.example/article/get?articleId=1001", shadowOf(web).getLastLoadedUrl());
        // The page registers this bridge under the name "Android", which its script calls. The
        // second test drives the same methods directly.
        assertTrue(shadowOf(web).getJavascriptInterface("Android") instanceof TtADWebAppInterface);
        // Robolectric's WebView loads nothing, so the finish callback is called by hand. The
        // scroll view is expected visible only after it.
        pageFinished(page);
        assertEquals(View.VISIBLE, page.findViewById(R.id.scrollView).getVisibility());
        // a link on the article's host opens in place; one elsewhere opens outside the bridged page
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.article-host.example/article/get?articleId=1002"));
        // A true return means the client took over the URL. The next line shows it did so by
        // starting an activity whose data is that URL.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/"));
        assertEquals("http://elsewhere.example/", shadowOf(page).getNextStartedActivity().getDataString());
        waitFor("seed comment", () -> comments(page).getCount() == 1);
        assertEquals("2", text(page, R.id.comment_numbers)); // the comment and its reply

        // like once: the second tap changes nothing
        click(page, R.id.like_layout);
        assertEquals("37", text(page, R.id.like_text));
        // A second tap leaves the label at 37, so the like is counted once. The server check below
        // polls because the like request finishes later.
        click(page, R.id.like_layout);
        assertEquals("37", text(page, R.id.like_text));
        waitFor("server like", () -> more(1001).get("zanCount").getAsInt() == 37);
        // isDing in the detail reply is the server's flag that this article has been liked.
        assertTrue(more(1001).get("isDing").getAsBoolean());

        // a guest's collection lives in the local cache
        View collect = page.findViewById(R.id.collection_ib);
        // No one is logged in yet, so collecting toggles an entry in the cache key
        // collectionArticleJson. The three taps check on, off and on again.
        click(page, R.id.collection_ib);
        assertTrue(collect.isSelected());
        assertTrue(cache("collectionArticleJson").contains("\"id\":1001"));
        click(page, R.id.collection_ib);
        assertFalse(collect.isSelected());
        assertFalse(cache("collectionArticleJson").contains("\"id\":1001"));
        click(page, R.id.collection_ib);
        assertTrue(cache("collectionArticleJson").contains("\"id\":1001"));
        // collectionTexts opens the collections screen, which lists the cached article by its
        // title.
        assertTrue(collectionTexts().contains(a.getTitle()));

        // a guest who wants to comment gets the login popup
        click(page, R.id.text_ed);
        // As a guest, tapping the comment field raises ThirdLoginPOP, and the input bar rela_3
        // stays hidden.
        assertTrue(shadowOf(app()).getLatestPopupWindow() instanceof ThirdLoginPOP);
        assertEquals(View.GONE, page.findViewById(R.id.rela_3).getVisibility());

        // share sheet and the direct WeChat / Moments buttons
        ShareSDK.SHARES.clear();
        // SHARES gathers the share calls made through ShareSDK. Clearing it first makes the count
        // of 3 below exact.
        click(page, R.id.share_ib_frame);
        Dialog sheet = ShadowDialog.getLatestDialog();
        GridView grid = sheet.findViewById(R.id.article_share_grid);
        assertEquals(6, grid.getAdapter().getCount());
        // Grid item 2 shares to "QQ" and closes the sheet. The grid, WeChat and Moments calls come
        // in the same order as the platforms array checked below.
        grid.performItemClick(null, 2, 2);
        assertFalse(sheet.isShowing());
        click(page, R.id.wechat);
        click(page, R.id.wechatmoments);
        assertEquals(3, ShareSDK.SHARES.size());
        String[] platforms = {"QQ", "Wechat", "WechatMoments"};
        for (int i = 0; i < 3; i++) {
            ShareSDK.Share s = ShareSDK.SHARES.get(i);
            assertEquals(platforms[i], s.platform);
            assertEquals(a.getTitle(), s.params.getTitle());
            // The share link is Constants.ARTICLE_SHARE followed by the article id, here 1001.
            assertEquals(Constants.ARTICLE_SHARE + 1001, s.params.getUrl());
            assertEquals(a.getSharePic(), s.params.getImageUrl());
            assertEquals(Platform.SHARE_WEBPAGE, s.params.getShareType());
        }

        // log in, then open a related article (by id)
        loginAs("13900000006");
        waitFor("related articles", () -> ((android.view.ViewGroup) page.findViewById(R.id.art_recolayout)).getChildCount() > 1);
        ((android.view.ViewGroup) page.findViewById(R.id.art_recolayout)).getChildAt(1).performClick();
        // peek leaves the intent queued, so open can take it with getNextStartedActivity. The
        // related article must be a different one from 1001.
        Intent next = shadowOf(page).peekNextStartedActivity();
        int bId = next.getIntExtra("article_id", 0);
        assertTrue(bId != 0 && bId != 1001);
        // The expected like count is read from the server, so open waits for the right number on
        // page b.
        ToutiaoArticleDetailActivity b = open(shadowOf(page).getNextStartedActivity(), more(bId).get("zanCount").getAsInt());
        pageFinished(b);

        // a user's collection lives on the server
        click(b, R.id.collection_ib);
        // Once logged in, collecting goes through the server, so the selected state is awaited and
        // isCollect confirms it.
        waitFor("collected", () -> b.findViewById(R.id.collection_ib).isSelected());
        assertTrue(more(bId).get("isCollect").getAsBoolean());
        assertTrue(collectionTexts().contains(more(bId).getAsJsonObject("article").get("title").getAsString()));

        // a blank comment can't be sent; a real one is listed and counted
        click(b, R.id.text_ed);
        // Logged in, the same tap shows the input bar instead of the login popup.
        assertEquals(View.VISIBLE, b.findViewById(R.id.rela_3).getVisibility());
        EditText input = b.findViewById(R.id.send_text);
        // Text of only spaces keeps the send button disabled.
        input.setText("   ");
        assertFalse(b.findViewById(R.id.send_bt).isEnabled());
        input.setText("写得真好");
        assertTrue(b.findViewById(R.id.send_bt).isEnabled());
        b.findViewById(R.id.send_bt).performClick();
        // The getId() != 0 check waits for a listed comment that carries an id from the server.
        waitFor("comment listed", () -> comments(b).getCount() == 1 && comment(b, 0).getId() != 0);
        assertEquals("写得真好", comment(b, 0).getContent());
        assertEquals("1", text(b, R.id.comment_numbers));

        // open the comment, reply, come back to the reloaded list
        ListView list = b.findViewById(R.id.comment_lv);
        // The intent is peeked before follow takes it, because receiveResult below needs that same
        // intent to return the thread's result to page b.
        list.performItemClick(null, 0, 0);
        Intent replyIntent = shadowOf(b).peekNextStartedActivity();
        ArticleCommentActivity thread = follow(b, ArticleCommentActivity.class);
        waitFor("thread", () -> "写得真好".contentEquals(text(thread, R.id.content)));
        // add_text opens the reply input in the thread.
        click(thread, R.id.add_text);
        ((EditText) thread.findViewById(R.id.send_text)).setText("谢谢支持");
        click(thread, R.id.send_bt);
        waitFor("reply listed", () -> ((ListView) thread.findViewById(R.id.list_comment)).getCount() == 1);
        assertEquals("1", text(thread, R.id.comment));
        // Back finishes the thread with RESULT_OK. Robolectric does not deliver results by itself,
        // so receiveResult hands it to b, which reloads its list until the reply count reads 1.
        click(thread, R.id.back_layout);
        assertTrue(thread.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(thread).getResultCode());
        shadowOf(b).receiveResult(replyIntent, Activity.RESULT_OK, null);
        waitFor("reply counted", () -> comment(b, 0).getReplyCount() == 1);
    }

    /** The page's pictures and links call the bridge; each opens the right screen. */
    @Test
    public void bridgeOpensImagesArticlesVideosAndTopics() {
        // A bare Activity hosts the bridge, so every screen the bridge starts can be read from its
        // shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TtADWebAppInterface bridge = new TtADWebAppInterface(host);
        // The bridge gets three comma-separated URLs and index 3, and the browser gets startIndex
        // 2. The index passed in is therefore one higher than the one the browser gets.
        bridge.showImageBrowser("http://img.example/a.png,http://img.example/b.png,http://img.example/c.png", 3);
        Intent i = shadowOf(host).getNextStartedActivity();
        assertEquals(TtImageBrowserActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra("startIndex", -1));

        // Type 1 opens the article detail by id.
        bridge.showArticleDetail(1002, 1, "x");
        i = shadowOf(host).getNextStartedActivity();
        assertEquals(ToutiaoArticleDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1002, i.getIntExtra("article_id", 0));

        // Type 2 opens the video screen with a ResultsBean carrying the id and the title.
        bridge.showArticleDetail(3, 2, "视频");
        i = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), i.getComponent().getClassName());
        SearchVideoModel.ResultsBean video = (SearchVideoModel.ResultsBean) i.getSerializableExtra("search_results");
        assertEquals(3, video.getId());
        assertEquals("视频", video.getTitle());

        // Type 3 opens the topic screen, with the id passed as a String.
        bridge.showArticleDetail(4, 3, "话题");
        i = shadowOf(host).getNextStartedActivity();
        assertEquals(ToutiaoThemeScrollActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("4", i.getStringExtra("topicId"));

        // Type 4 starts nothing.
        bridge.showArticleDetail(5, 4, "");
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /** A deleted article closes its page; the "more" menu closes, reports the article, opens the study page. */
    @Test
    public void deletedArticleClosesAndMoreMenuReports() {
        // The server has no article 99999, and the page finishes itself once the detail reply
        // comes back.
        ToutiaoArticleDetailActivity gone = start(ToutiaoArticleDetailActivity.class,
                new Intent(app(), ToutiaoArticleDetailActivity.class).putExtra("article_id", 99999));
        waitFor("closed", gone::isFinishing);

        ToutiaoArticleDetailActivity page = start(ToutiaoArticleDetailActivity.class,
                new Intent(app(), ToutiaoArticleDetailActivity.class).putExtra("article_id", 1001));
        // right_layout opens the "more" menu as its own activity.
        page.findViewById(R.id.right_layout).performClick();
        ToutiaoDetailPopActivity menu = follow(page, ToutiaoDetailPopActivity.class);
        // The study entry starts StudyDetailedActivity and leaves the menu open.
        menu.findViewById(R.id.studyno).performClick();
        assertEquals(StudyDetailedActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.report).performClick();
        assertFalse(menu.isFinishing());
        ToutiaoArticleReportActivity report = follow(menu, ToutiaoArticleReportActivity.class);
        ListView reasons = report.findViewById(R.id.lv_report);
        // The report screen loads five reasons from the server before any row can be picked.
        waitFor("reasons", () -> reasons.getAdapter() != null && reasons.getChildCount() == 5);
        // Committing with nothing picked only shows a toast.
        report.findViewById(R.id.btn_commit).performClick();
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        // Rows 1 and 3 are picked, and the stored report carries "2,4", one higher than each row
        // position.
        reasons.getChildAt(1).performClick();
        reasons.getChildAt(3).performClick();
        report.findViewById(R.id.btn_commit).performClick();
        waitFor("reported", report::isFinishing);
        assertTrue(server.reports().get(0).startsWith("report:0:0:2,4:"));
        // cancel finishes the menu.
        menu.findViewById(R.id.cancel).performClick();
        assertTrue(menu.isFinishing());
    }

    /** Comments page by 20 and load more at the end; a comment's like counts once; a guest can't reply. */
    @Test
    public void commentsLoadMoreAndCommentLikeCountsOnce() throws Exception {
        // The login only lets the 21 comments on article 1002 be posted over HTTP. The two lines
        // after it log out, so the page is seen as a guest.
        loginAs("13900000007");
        for (int i = 0; i < 21; i++) {
            post("http://api.example/comment/add", "topicId=1002&topicType=1&replyCommentId=0&isReply=0&rootCommentId=-1&content=c" + i);
        }
        ToutiaoApplication.user = null;
        ToutiaoApplication.session_key = "";
        ToutiaoArticleDetailActivity page = open(new Intent(app(), ToutiaoArticleDetailActivity.class).putExtra("article_id", 1002),
                more(1002).get("zanCount").getAsInt());
        pageFinished(page);
        // The first page holds 20 of the 21 comments, while the count label shows all 21.
        waitFor("first page", () -> comments(page).getCount() == 20);
        assertEquals("21", text(page, R.id.comment_numbers));
        idle(300);
        // Scrolling the outer scroll view to its end asks for the next page, which holds the one
        // remaining comment.
        page.findViewById(R.id.scrollView).scrollTo(0, 1000000);
        waitFor("second page", () -> comments(page).getCount() == 21);

        ListView list = page.findViewById(R.id.comment_lv);
        waitFor("rows", () -> list.getChildCount() > 0);
        PraiseView like = list.getChildAt(0).findViewById(R.id.ib_good);
        TextView number = like.findViewById(R.id.number);
        // The first tap likes the comment and shows 1. The second tap leaves 1, and the thread
        // detail on the server confirms ding is 1.
        like.performClick();
        waitFor("comment liked", like::isChecked);
        assertEquals("1", number.getText().toString());
        like.performClick();
        idle(300);
        assertEquals("1", number.getText().toString());
        JsonObject thread = post("http://api.example/comment/detail", "commentId=" + comment(page, 0).getId() + "&page=0&size=20");
        assertEquals(1, thread.getAsJsonObject("data").getAsJsonObject("comment").get("ding").getAsInt());

        // a comment without its user, its row bound again, keeps no author of the row's last comment
        set(comment(page, 1), "user", null);
        ((android.widget.BaseAdapter) comments(page)).notifyDataSetChanged();
        idle(100);
        assertEquals("", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());

        // the guest opens the thread from the reply area and is asked to log in instead of replying
        list.getChildAt(0).findViewById(R.id.comment_linearlayout).performClick();
        ArticleCommentActivity replies = follow(page, ArticleCommentActivity.class);
        waitFor("thread", () -> text(replies, R.id.content).length() > 0);
        // pcontent heads the thread with the article's title.
        assertEquals(more(1002).getAsJsonObject("article").get("title").getAsString(), text(replies, R.id.pcontent));
        click(replies, R.id.add_text);
        assertTrue(shadowOf(app()).getLatestPopupWindow() instanceof ThirdLoginPOP);
        assertEquals(View.GONE, replies.findViewById(R.id.rela_3).getVisibility());

        // back from the thread the list reloads from its first page, without repeats
        shadowOf(page).receiveResult(new Intent(page, ArticleCommentActivity.class), Activity.RESULT_OK, null);
        waitFor("reloaded", () -> comments(page).getCount() != 21);
        assertEquals(20, comments(page).getCount());
    }

    /**
     * A thread opened by id, as a guest, heads with the comment's author; a reply page that fails to
     * load ends its spinner, and the next pull asks for that page again.
     */
    @Test
    public void replyThreadLoadsTheFailedPageAgain() throws Exception {
        // loginAs returns the user whose name must head the thread. The root id comes from the add
        // reply, and the 21 replies make a page of 20 and one of 1.
        String author = loginAs("13900000008").getName();
        int root = post("http://api.example/comment/add", "topicId=1001&topicType=1&isReply=0&content=root")
                .getAsJsonObject("data").getAsJsonObject("comment").get("id").getAsInt();
        for (int i = 0; i < 21; i++) {
            post("http://api.example/comment/add", "topicId=1001&topicType=1&isReply=1&rootCommentId=" + root
                    + "&replyCommentId=" + root + "&content=r" + i);
        }
        // Logging out means the thread is opened as a guest, by commentId alone.
        ToutiaoApplication.user = null;
        ToutiaoApplication.session_key = "";
        ArticleCommentActivity thread = start(ArticleCommentActivity.class,
                new Intent(app(), ArticleCommentActivity.class).putExtra("commentId", root));
        ListView replies = thread.findViewById(R.id.list_comment);
        waitFor("first page", () -> replies.getAdapter().getCount() == 20);
        assertEquals(author, text(thread, R.id.name));
        idle(200);
        // refuseNext makes the next comment/detail request fail with 500. answered is read first,
        // so the wait below ends once that failing request has been answered.
        server.refuseNext("comment/detail", 500);
        int answered = server.answered();
        thread.findViewById(R.id.scroll).scrollTo(0, 1000000);
        waitFor("the failed page", () -> server.answered() > answered);
        idle(300);
        // Scrolling up and down again pulls once more. The count reaching 21 shows the failed page
        // was asked for again, not skipped.
        thread.findViewById(R.id.scroll).scrollTo(0, 0);
        thread.findViewById(R.id.scroll).scrollTo(0, 1000000);
        waitFor("second page", () -> replies.getAdapter().getCount() == 21);
    }

    // ---- helpers ----

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the page and waits for the like label to equal zan and for the comment list to exist.
     * It then idles 300 ms so later callbacks have run.
     */
    private ToutiaoArticleDetailActivity open(Intent intent, int zan) {
        ToutiaoArticleDetailActivity page = start(ToutiaoArticleDetailActivity.class, intent);
        waitFor("article data", () -> String.valueOf(zan).contentEquals(text(page, R.id.like_text))
                && page.findViewById(R.id.comment_lv) != null);
        idle(300);
        return page;
    }

    /** The WebView loads nothing here: the page's load ends as it would. */
    private static void pageFinished(Activity page) {
        WebView web = page.findViewById(R.id.detail_web_view);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        idle(200);
    }

    /**
     * POSTs feed/detail/more for the id and returns its data object. A checked exception is
     * wrapped, so the call can sit inside waitFor lambdas.
     */
    private JsonObject more(int id) {
        try {
            return post("http://app.example/feed/detail/more", "feedId=" + id).getAsJsonObject("data");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * String.valueOf turns a missing value into "null", so the contains checks never throw.
     */
    private static String cache(String key) {
        return String.valueOf(AppCacheHolder.getAppCacheHolder(app()).getValueForKey(key));
    }

    /** The texts of the personal-centre collections (articles tab). */
    private String collectionTexts() {
        // Starts with no intent and idles 1.5 s for the list to load. It then joins every text
        // under the window with "|" and finishes the screen.
        TtMyCollectionActivity c = start(TtMyCollectionActivity.class, null);
        idle(1500);
        String all = String.join("|", texts(c.getWindow().getDecorView()));
        c.finish();
        return all;
    }

    private static ListView commentsList(Activity page) {
        return page.findViewById(R.id.comment_lv);
    }

    private static android.widget.ListAdapter comments(Activity page) {
        return commentsList(page).getAdapter();
    }

    private static FeedCommentBean.CommentsBean comment(Activity page, int i) {
        return (FeedCommentBean.CommentsBean) comments(page).getItem(i);
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * The 200 ms idle lets the click's handlers and posted work run before the next assert.
     */
    private static void click(Activity page, int id) {
        page.findViewById(id).performClick();
        idle(200);
    }
}
