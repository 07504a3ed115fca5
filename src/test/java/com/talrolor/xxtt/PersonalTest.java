/*
 * Runs the personal tab of the main screen and the screens it opens against a local HTTP test
 * server. Those screens are collections, messages, the praise list, wallet, settings, feedback,
 * activities and about. Setup requests go through the inherited post, and postAs acts as another
 * account by swapping the static session_key and restoring it in a finally block. Tests switch to
 * guest mode by clearing ToutiaoApplication.user and session_key and by writing AppCacheHolder
 * keys directly. Several tests stop the server to check failure handling, then start it again on
 * the same port. Waits use waitFor with conditions on visible text, adapter counts and view
 * visibility, because loads finish asynchronously.
 */
package com.talrolor.xxtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrolor.api.common.Constants;
import com.talrolor.utils.AppCacheHolder;
import com.talrolor.utils.AppUtils;
import com.talrolor.xxtt.view.RefreshLayout;
import com.talrolor.xxtt.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import standin.server.StandInServer;

/**
 * Issue 10: the personal tab (MyFragment in ToutiaoMainActivity's tab 26) and the screens it
 * opens, against the stand-in server.
 */
public class PersonalTest extends AppTestBase {
    /**
     * The title that the collection screens show for article 1001 and that the tests wait for.
     */
    private static final String ARTICLE_TITLE = "2024年高考语文作文命题趋势分析";

    /** The main screen as the program starts it, switched to the personal tab by its tab button. */
    private static ToutiaoMainActivity mainOnMyTab() {
        // The click on the tab button switches to the personal tab. The wait returns only once the
        // tab's my_name view can be found.
        ToutiaoMainActivity main = start(ToutiaoMainActivity.class, null);
        main.findViewById(R.id.tab_my_linear).performClick();
        waitFor("the personal tab", () -> main.findViewById(R.id.my_name) != null);
        return main;
    }

    /**
     * Casts the view to TextView, so an id of a non-text view throws ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Matches exact text anywhere in the window's view tree, because List.contains compares whole
     * strings with equals.
     */
    private static boolean shows(Activity a, String text) {
        return texts(a.getWindow().getDecorView()).contains(text);
    }

    private static boolean visible(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Accepts either a custom toast whose R.id.content view shows the text or a plain toast. For a
     * plain toast, only the latest one is compared.
     */
    private static boolean toasted(String text) {
        return ShadowToast.showedCustomToast(text, R.id.content) || text.equals(ShadowToast.getTextOfLatestToast());
    }

    private static AppCacheHolder cache() {
        return AppCacheHolder.getAppCacheHolder(RuntimeEnvironment.getApplication());
    }

    /** Runs the given form POST as another account (its sessionKey), keeping the app's session. */
    private JsonObject postAs(String sessionKey, String url, String form) throws Exception {
        // The field is restored in finally, so a failed request still leaves the app's own session
        // in place.
        String own = ToutiaoApplication.session_key;
        ToutiaoApplication.session_key = sessionKey;
        try {
            return post(url, form);
        } finally {
            ToutiaoApplication.session_key = own;
        }
    }

    /** The seeded user 学霸小明's session, got by password login outside the app. */
    private String otherUser() throws Exception {
        // Logs in with an empty session key and returns data.sessionKey from the response.
        return postAs("", "http://app.example/login", "phoneNo=13800000001&password=123456")
                .getAsJsonObject("data").get("sessionKey").getAsString();
    }

    /**
     * Reports whether the server still lists any collection of the given type. Checked exceptions
     * are wrapped in RuntimeException so the method can be called inside waitFor lambdas.
     */
    private boolean collected(int type) {
        try {
            return post("http://app.example/user/collections", "type=" + type).getAsJsonObject("data")
                    .getAsJsonArray("collections").size() > 0;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the data.comment object, from which callers read the new comment's id.
     */
    private JsonObject comment(String sessionKey, String form) throws Exception {
        return postAs(sessionKey, "http://api.example/comment/add", form).getAsJsonObject("data").getAsJsonObject("comment");
    }

    @Test
    public void newUserGoesThroughThePersonalTab() throws Exception {
        ToutiaoMainActivity main = mainOnMyTab();
        // With no session, the head shows the login prompt.
        assertEquals("点击登录", text(main, R.id.my_name));

        // A guest collects an article and finds it under 我的收藏.
        ToutiaoArticleDetailActivity detail = start(ToutiaoArticleDetailActivity.class,
                new Intent(main, ToutiaoArticleDetailActivity.class).putExtra("article_id", 1001));
        // A like count of "36" shows that the article has loaded, so the collect tap acts on
        // loaded data.
        waitFor("the article's counts", () -> "36".equals(text(detail, R.id.like_text)));
        detail.findViewById(R.id.collection_ib).performClick();
        detail.finish();
        main.findViewById(R.id.my_collect).performClick();
        TtMyCollectionActivity coll = follow(main, TtMyCollectionActivity.class);
        waitFor("the collected article", () -> shows(coll, ARTICLE_TITLE));
        coll.finish();

        // Log in with WeChat from the head's login entry: name and unread dot (welcome notices).
        main.findViewById(R.id.my_user_layout).performClick();
        // The head tap opens a login popup, and its weixin_ll entry starts WXEntryActivity. follow
        // runs that activity, which completes the login.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.weixin_ll).performClick();
        follow(main, WXEntryActivity.class);
        waitFor("the logged-in head", () -> ToutiaoApplication.user != null
                && ToutiaoApplication.user.getName().equals(text(main, R.id.my_name)));
        // A newly registered account receives welcome notices, so both unread dots become visible.
        waitFor("the unread dots", () -> visible(main, R.id.my_msg_dot) && visible(main, R.id.msg_dot));

        // Someone replies to the user's comment; the message leads to the comment thread.
        int root = comment(ToutiaoApplication.session_key, "topicId=1001&topicType=1&content=好文章&isReply=0")
                .get("id").getAsInt();
        // The other account replies with rootCommentId and replyCommentId both set to the user's
        // comment. That reply is what appears in the message list.
        comment(otherUser(), "topicId=1001&topicType=1&content=说得对&isReply=1&rootCommentId=" + root
                + "&replyCommentId=" + root);
        main.findViewById(R.id.my_message).performClick();
        TtMyMessageActivity msgs = follow(main, TtMyMessageActivity.class);
        ListView list = msgs.findViewById(R.id.message_list);
        // The list must reach two rows and show the reply text before a row is tapped.
        waitFor("the reply", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2 && shows(msgs, "说得对"));
        // Position 1 is the reply row, and the click passes a null view. It must open the thread
        // of the root comment.
        list.performItemClick(null, 1, 1);
        ArticleCommentActivity thread = follow(msgs, ArticleCommentActivity.class);
        assertEquals(root, thread.getIntent().getIntExtra("commentId", 0));
        waitFor("the comment thread", () -> shows(thread, "好文章"));
        // Tapping the quoted content opens the article. Its NewArticleModel extra must carry id
        // 1001.
        thread.findViewById(R.id.parent_content).performClick();
        assertEquals(1001, ((com.talrolor.model.home.NewArticleModel) shadowOf(thread).getNextStartedActivity()
                .getSerializableExtra("article")).getId());

        // The wallet of a WeChat user: balance and the new-user red envelope.
        main.findViewById(R.id.my_wallet).performClick();
        TtWalletActivity wallet = follow(main, TtWalletActivity.class);
        // A WeChat-logged-in user sees a balance of 1.0 and the new-user red envelope. The bind
        // prompt bondl stays hidden.
        waitFor("the balance", () -> "1.0".equals(text(wallet, R.id.money)) && shows(wallet, "新用户红包"));
        assertFalse(visible(wallet, R.id.bondl));

        // Settings open (no push choice saved yet) and push is turned off.
        main.findViewById(R.id.my_setting).performClick();
        TtSettingActivity setting = follow(main, TtSettingActivity.class);
        setting.findViewById(R.id.push_img).performClick();
        // With no saved choice, the tap turns push off, stores "0" under isPush and shows the
        // success toast.
        waitFor("push off", () -> "0".equals(cache().getValueForKey("isPush")));
        assertTrue(toasted("关闭推送成功"));

        // Feedback: empty content is refused, real content reaches the server.
        main.findViewById(R.id.my_advice).performClick();
        TtAdviceActivity advice = follow(main, TtAdviceActivity.class);
        // right_layout submits the form. With empty content it only toasts, and nothing reaches
        // the server.
        advice.findViewById(R.id.right_layout).performClick();
        assertTrue(toasted("请填写意见"));
        ((EditText) advice.findViewById(R.id.content_edit)).setText("希望增加错题本");
        ((EditText) advice.findViewById(R.id.contact_edit)).setText("QQ 10000");
        advice.findViewById(R.id.right_layout).performClick();
        waitFor("the feedback sent", advice::isFinishing);
        // The server records each feedback as userId|content|contact, and only this one must be
        // present.
        assertEquals(List.of(ToutiaoApplication.user.getUserId() + "|希望增加错题本|QQ 10000"), server.feedbacks());

        // Latest activities: an item opens its page.
        main.findViewById(R.id.my_activity).performClick();
        NewAActivity news = follow(main, NewAActivity.class);
        ListView activities = news.findViewById(R.id.list);
        waitFor("the activities", () -> activities.getChildCount() > 0 && shows(news, "暑期学习打卡挑战"));
        // The first row opens a ToutiaoWebview whose url extra carries the activity's id.
        activities.getChildAt(0).performClick();
        Intent page = shadowOf(news).getNextStartedActivity();
        assertEquals(ToutiaoWebview.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.site-pages.example/activity?id=1", page.getStringExtra("url"));

        // Log out from the settings: session gone, settings closed, the tab shows a guest.
        setting.findViewById(R.id.out_layout).performClick();
        TtOutActivity out = follow(setting, TtOutActivity.class);
        out.findViewById(R.id.out).performClick();
        // Confirming finishes both the logout and settings screens, clears the user and empties
        // the cached session_key. The tab then returns to the guest head with no dots.
        assertTrue(out.isFinishing());
        assertTrue(setting.isFinishing());
        assertEquals(null, ToutiaoApplication.user);
        assertEquals("", cache().getValueForKey("session_key"));
        waitFor("the guest head", () -> "点击登录".equals(text(main, R.id.my_name))
                && !visible(main, R.id.my_msg_dot) && !visible(main, R.id.msg_dot));
    }

    @Test
    public void inviteSharesTheUsersLinkAndSwitchSubjectOpensTheChooserWithBack() throws Exception {
        int userId = loginAs("13900000021").getUserId();
        ToutiaoMainActivity main = mainOnMyTab();
        main.findViewById(R.id.my_class).performClick();
        // The subject entry starts TtChooseClassActivity with isMyFragment set to true.
        Intent choose = shadowOf(main).getNextStartedActivity();
        assertEquals(TtChooseClassActivity.class.getName(), choose.getComponent().getClassName());
        assertTrue(choose.getBooleanExtra("isMyFragment", false));

        main.findViewById(R.id.my_invite).performClick();
        TtWebViewActivity invite = follow(main, TtWebViewActivity.class);
        assertEquals("邀请好友", text(invite, R.id.title));
        // SHARES is cleared so that it holds only the two shares made below, in tap order.
        ShareSDK.SHARES.clear();
        invite.findViewById(R.id.wechat).performClick();
        invite.findViewById(R.id.wechatmoments).performClick();
        assertEquals(2, ShareSDK.SHARES.size());
        assertEquals(Wechat.NAME, ShareSDK.SHARES.get(0).platform);
        assertEquals(WechatMoments.NAME, ShareSDK.SHARES.get(1).platform);
        for (ShareSDK.Share s : ShareSDK.SHARES) {
            // Both shares carry REDENV_WECHAT_SHARE followed by the user id.
            assertEquals(Constants.REDENV_WECHAT_SHARE + userId, s.params.getUrl());
        }
    }

    @Test
    public void deletingACollectionRemovesItFromTheServerOrTheGuestCache() throws Exception {
        // A user's collections come from the server and a delete un-collects there.
        loginAs("13900000022");
        // The collect happens on the server first, so the screen must load it from there.
        post("http://api.example/collect", "itemId=1001&itemType=1&type=1");
        TtMyCollectionActivity coll = start(TtMyCollectionActivity.class, null);
        waitFor("the server's collection", () -> shows(coll, ARTICLE_TITLE));
        // findViewById returns the first matching view in the tree, which is the delete button of
        // the first and only row.
        coll.findViewById(R.id.del_layout).performClick();
        assertTrue(visible(coll, R.id.no_coll));
        assertFalse(visible(coll, R.id.collection_list));
        // The empty view shows at once, while the server's un-collect is awaited separately.
        waitFor("the server's un-collect", () -> !collected(1));
        // The video tab likewise.
        post("http://api.example/collect", "itemId=2&itemType=2&type=1");
        // rt switches the screen to its video tab.
        coll.findViewById(R.id.rt).performClick();
        waitFor("the collected video", () -> shows(coll, "高考英语听力训练"));
        coll.findViewById(R.id.del_layout).performClick();
        assertTrue(visible(coll, R.id.no_coll));
        waitFor("the server's video un-collect", () -> !collected(2));

        // A guest's collections are the local cache, rewritten on delete.
        ToutiaoApplication.user = null;
        ToutiaoApplication.session_key = "";
        cache().saveKeyValue("collectionArticleJson", "{\"collections\":[{\"id\":1002,\"title\":\"物理复习\",\"source\":\"\",\"mode\":0}]}");
        TtMyCollectionActivity guest = start(TtMyCollectionActivity.class, null);
        assertTrue(shows(guest, "物理复习"));
        guest.findViewById(R.id.del_layout).performClick();
        assertTrue(visible(guest, R.id.no_coll));
        // The delete rewrites the cached JSON with an empty collections array.
        assertEquals("{\"collections\":[]}", cache().getValueForKey("collectionArticleJson"));
    }

    @Test
    public void aCollectionRowScrolledIntoViewOpensAndDeletesTheItemItShows() {
        // Builds 30 cached articles and 30 cached videos with ids 1 to 30. That is more than one
        // screen of rows, so the list must scroll.
        StringBuilder articles = new StringBuilder(), videos = new StringBuilder();
        for (int i = 1; i <= 30; i++) {
            articles.append(i > 1 ? "," : "").append("{\"id\":" + i + ",\"title\":\"文章" + i + "\",\"source\":\"\",\"mode\":0}");
            videos.append(i > 1 ? "," : "").append("{\"id\":" + i + ",\"title\":\"视频" + i + "\"}");
        }
        cache().saveKeyValue("collectionArticleJson", "{\"collections\":[" + articles + "]}");
        cache().saveKeyValue("collectionVideoJson", "{\"videos\":[" + videos + "]}");
        TtMyCollectionActivity coll = start(TtMyCollectionActivity.class, null);
        ListView list = coll.findViewById(R.id.collection_list);
        for (String key : new String[] {"collectionArticleJson", "collectionVideoJson"}) {
            // The first pass uses the article tab. The second pass switches to the video tab and
            // checks the video cache.
            if (key.equals("collectionVideoJson")) coll.findViewById(R.id.rt).performClick();
            // Item id 30 is the 30th row, and the header rows come before it. For example, one
            // header puts it at position 30.
            int lastRow = 29 + list.getHeaderViewsCount();
            idle(100);
            while (list.getLastVisiblePosition() < lastRow) list.scrollListBy(list.getHeight() / 2); // rows recycled
            View last = list.getChildAt(lastRow - list.getFirstVisiblePosition());
            last.findViewById(R.id.collect_layout).performClick();
            Intent opened = shadowOf(coll).getNextStartedActivity();
            // The opened screen's extra must carry id 30: a ResultsBean for videos, a
            // NewArticleModel for articles.
            assertEquals(30, key.equals("collectionVideoJson")
                    ? ((com.talrolor.model.SearchVideoModel.ResultsBean) opened.getSerializableExtra("search_results")).getId()
                    : ((com.talrolor.model.home.NewArticleModel) opened.getSerializableExtra("article")).getId());
            last.findViewById(R.id.del_layout).performClick();
            // The trailing comma pins the whole id, so "\"id\":30," cannot match a different id.
            // Item 30 must be gone while item 29 remains.
            assertFalse(cache().getValueForKey(key).contains("\"id\":30,"));
            assertTrue(cache().getValueForKey(key).contains("\"id\":29,"));
        }
    }

    @Test
    public void messagesRouteByTypeAndADeletedTargetOnlyToasts() throws Exception {
        loginAs("13900000023");
        String me = ToutiaoApplication.session_key, other = otherUser();
        int c = comment(me, "topicId=1001&topicType=1&content=我的评论&isReply=0").get("id").getAsInt();
        // The other account praises the user's comment. Type 5 is what this praise uses.
        postAs(other, "http://api.example/praise", "id=" + c + "&action=1&type=5");
        // A post is created, the other account comments on it with topicType 4, and the post is
        // then deleted. That leaves a message whose target no longer exists.
        int feed = post("http://api.example/topic/feed/add", "topicId=1&content=我的帖子").getAsJsonObject("data")
                .getAsJsonObject("feed").get("id").getAsInt();
        comment(other, "topicId=" + feed + "&topicType=4&content=回帖&isReply=0");
        post("http://api.example/topic/feed/delete", "feedId=" + feed + "&topicId=1");

        // The message whose post is gone only toasts.
        TtMyMessageActivity msgs = start(TtMyMessageActivity.class, null);
        ListView list = msgs.findViewById(R.id.message_list);
        // Waits for two rows and the second tab's dot before tapping.
        waitFor("the messages", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2
                && visible(msgs, R.id.msg_dot_2));
        // Row 1 is the reply to the deleted post. It only toasts and starts nothing.
        list.performItemClick(null, 1, 1);
        assertTrue(toasted("帖子已被删除"));
        assertEquals(null, shadowOf(msgs).getNextStartedActivity());

        // The header opens the praise list; a praised comment opens its thread.
        list.performItemClick(null, 0, 0);
        // Row 0, the header, opens the praise list.
        MsgPraiseActivity praise = follow(msgs, MsgPraiseActivity.class);
        ListView praised = praise.findViewById(R.id.praiselist);
        waitFor("the praise", () -> praised.getAdapter().getCount() == 1 && shows(praise, "我的评论"));
        // The praised row opens the thread of comment c.
        praised.performItemClick(null, 0, 0);
        Intent next = shadowOf(praise).getNextStartedActivity();
        assertEquals(ArticleCommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(c, next.getIntExtra("commentId", 0));

        // The notifications tab lists the welcome notices; read, the personal tab's dot goes.
        msgs.findViewById(R.id.rt).performClick();
        // The notifications tab lists the two welcome notices. Reading them clears the personal
        // tab's dot on a freshly started main screen.
        waitFor("the notices", () -> list.getAdapter().getCount() == 2 && shows(msgs, "系统通知"));
        ToutiaoMainActivity main = mainOnMyTab();
        idle(1000);
        assertFalse(visible(main, R.id.my_msg_dot));
    }

    /** 21 comments of a new user's, each praised by 学霸小明: two pages of 赞了我的. */
    private void praisedTwentyOneTimes() throws Exception {
        // Logs in a new account and makes 21 comments, each praised by the account from otherUser,
        // so the praise list spans a first page of 20 and a second page.
        loginAs("13900000025");
        String me = ToutiaoApplication.session_key, other = otherUser();
        for (int i = 0; i < 21; i++) {
            int c = comment(me, "topicId=1001&topicType=1&content=评论" + i + "&isReply=0").get("id").getAsInt();
            postAs(other, "http://api.example/praise", "id=" + c + "&action=1&type=5");
        }
    }

    @Test
    public void praisesLoadTheirSecondPageAgainAfterAFailure() throws Exception {
        praisedTwentyOneTimes();
        MsgPraiseActivity praise = start(MsgPraiseActivity.class, null);
        ListView praised = praise.findViewById(R.id.praiselist);
        RefreshLayout swipe = praise.findViewById(R.id.swipe);
        // The first page holds 20 rows.
        waitFor("the first page", () -> praised.getAdapter().getCount() == 20);
        int port = server.port();
        // With the server stopped, selecting row 19 asks for the next page. The failed load must
        // leave the swipe layout not loading.
        server.stop();
        praised.setSelection(19);
        idle(1000);
        assertFalse(swipe.isLoading());

        // The server starts again on the same port, and the setup runs again against it.
        server = StandInServer.start(port);
        praisedTwentyOneTimes();
        // Scrolling back to the top and then to row 19 asks for the second page once more, which
        // must now add a row.
        praised.setSelection(0);
        idle(200);
        praised.setSelection(19);
        waitFor("the second page", () -> praised.getAdapter().getCount() == 21);
    }

    @Test
    public void messagesAndActivitiesStopTheirSpinnersAndShowTheirListsWhenTheServerIsDown() throws Exception {
        loginAs("13900000026");
        int c = comment(ToutiaoApplication.session_key, "topicId=1001&topicType=1&content=我的评论&isReply=0").get("id").getAsInt();
        postAs(otherUser(), "http://api.example/praise", "id=" + c + "&action=1&type=5");
        TtMyMessageActivity msgs = start(TtMyMessageActivity.class, null);
        ListView list = msgs.findViewById(R.id.message_list);
        RefreshLayout swipe = msgs.findViewById(R.id.swipe);
        // Waits until the message list has an adapter and the swipe layout is shown.
        waitFor("the messages", () -> list.getAdapter() != null && swipe.isShown());
        NewAActivity news = start(NewAActivity.class, null);
        waitFor("the activities", () -> shows(news, "暑期学习打卡挑战"));
        int port = server.port();
        // With the server stopped, a pull must end its spinner. Switching between the two tabs
        // must keep the list shown.
        server.stop();

        pullToRefresh(swipe);
        idle(1000);
        assertFalse(swipe.isRefreshing());
        msgs.findViewById(R.id.rt).performClick();
        idle(1000);
        assertTrue(swipe.isShown());
        msgs.findViewById(R.id.lt).performClick();
        idle(1000);
        assertTrue(swipe.isShown());

        RefreshLayout newsSwipe = news.findViewById(R.id.swipe);
        pullToRefresh(newsSwipe);
        idle(1000);
        assertFalse(newsSwipe.isRefreshing());
        // Starts the server again on the same port.
        server = StandInServer.start(port);
    }

    @Test
    public void editOnAnEmptyCollectionKeepsTheEmptyView() {
        TtMyCollectionActivity coll = start(TtMyCollectionActivity.class, null);
        // right_layout toggles edit mode, and with nothing collected the empty view must stay
        // visible.
        coll.findViewById(R.id.right_layout).performClick();
        assertTrue(visible(coll, R.id.no_coll));
    }

    @Test
    public void walletWithoutWechatOffersTheBindAndGuestSettingsAndAbout() throws Exception {
        loginAs("13900000024");
        TtWalletActivity wallet = start(TtWalletActivity.class, null);
        // An account without a WeChat bind sees the bind prompt instead of the balance.
        waitFor("the bind prompt", () -> visible(wallet, R.id.bondl));
        assertFalse(visible(wallet, R.id.balance));
        wallet.findViewById(R.id.bondnow).performClick();
        follow(wallet, WXEntryActivity.class);
        // Polls bindInfo until weixin is true. The checked exception is wrapped because the
        // waitFor lambda cannot throw it.
        waitFor("the WeChat bind", () -> {
            try {
                return post("http://api.example/third/bindInfo", "").getAsJsonObject("data").get("weixin").getAsBoolean();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // A new wallet instance reloads and shows the balance of 1.0.
        TtWalletActivity again = start(TtWalletActivity.class, null);
        waitFor("the balance", () -> visible(again, R.id.balance) && "1.0".equals(text(again, R.id.money)));

        // A guest's settings: no logout entry, the push switch asks for a login, the cache clears.
        ToutiaoApplication.user = null;
        ToutiaoApplication.session_key = "";
        // Writes a 4096-byte file into the cache dir, so that clearing has something to delete.
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img");
        try (FileOutputStream f = new FileOutputStream(junk)) {
            f.write(new byte[4096]);
        }
        TtSettingActivity setting = start(TtSettingActivity.class, null);
        assertFalse(visible(setting, R.id.out_layout));
        // For a guest the push tap only asks for a login, and isPush stays unset.
        setting.findViewById(R.id.push_img).performClick();
        waitFor("the login prompt", () -> toasted("请登录访问"));
        assertEquals(null, cache().getValueForKey("isPush"));
        // Clearing deletes the file and shows "0M" as the cache size.
        setting.findViewById(R.id.clear_layout).performClick();
        assertFalse(junk.exists());
        waitFor("the cleared size", () -> "0M".equals(text(setting, R.id.clear_num)));

        // About: the version, the brief page, the account name copied.
        setting.findViewById(R.id.aboutus).performClick();
        AboutUsActivity about = follow(setting, AboutUsActivity.class);
        // The version text is "V" followed by the app's version name.
        assertEquals("V" + AppUtils.getAppVersionName(about), text(about, R.id.version));
        about.findViewById(R.id.brief).performClick();
        Intent brief = shadowOf(about).getNextStartedActivity();
        assertEquals(ToutiaoAgreementANDBriefActivity.class.getName(), brief.getComponent().getClassName());
        assertEquals(Constants.BRIEF, brief.getStringExtra("url"));
        // A long press copies the account name shown in that row to the clipboard.
        about.findViewById(R.id.weixingong_layout).performLongClick();
        ClipboardManager clip = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("示例号", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
