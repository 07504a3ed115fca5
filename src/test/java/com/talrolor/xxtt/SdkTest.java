/*
 * Tests the SDK entry points and the screens they open: login, the main screen with its drawer and
 * update prompt, articles, pictures with votes, comments, shares and reports, collections, and
 * channel choice. Each test starts from a freshly initialised SDK with the recording Host and a
 * plain host activity, because every entry jumps from an activity. Server-side effects are checked
 * by posting to the server's endpoints through data() and polling with waitFor, since requests
 * answer asynchronously. Several tests need login first, as collections, votes and comments are
 * tied to the session it creates.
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
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrolor.api.XXTT_ApiListenerImp;
import com.talrolor.model.XXTT_ChannelModel;
import com.talrolor.model.reuslt.data.LoginDataModel;
import com.talrolor.utils.ActivityJumper;
import com.talrolor.utils.AppCacheHolder;
import com.talrolor.utils.ShareUtile;
import com.talrolor.xxtt.channelselect.demochannel.ChannelActivity;
import com.talrolor.xxtt.channelselect.demochannel.ChannelAdapter;
import com.talrolor.xxtt.sdkclass.XXTTInitManageClass;
import com.talrolor.xxtt.sdkclass.XXTTNeedI;
import com.talrolor.xxtt.sdkclass.XXTTProvideMethod;

import cn.sharesdk.framework.ShareSDK;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The SDK entry (XXTTProvideMethod) and the screens it and its router open, against the stand-in server. */
public class SdkTest extends AppTestBase {

    /** A host: records what it is asked to share. */
    static class Host implements XXTTNeedI {
        /**
         * Each share is recorded as the share type followed by the shared URL, so a test can
         * compare the whole list as one string.
         */
        final List<String> shares = new ArrayList<>();

        @Override
        public void socialShare(ShareUtile.ShareType code, ShareUtile.ShareInfoBean bean, ShareResult shareResult) {
            shares.add(code + " " + bean.getURL());
            // Success is reported straight away so the SDK's share dialog finishes.
            shareResult.shareResult(true);
        }

        @Override
        public String getDeviceId() {
            return "host-device-7";
        }

        @Override
        public void jumperLoginActivity(Activity activity) {
        }

        @Override
        public void jumperLoginPrompt(Activity activity) {
        }
    }

    /**
     * A new Host per test, so shares never carry over between tests.
     */
    private final Host host = new Host();
    private Activity hostScreen;

    /**
     * Runs before each test: the SDK is initialised with the host, and a set-up plain activity
     * serves as the starting point for the SDK's jumps.
     */
    @Before
    public void initSdk() {
        XXTTInitManageClass.init(host);
        hostScreen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Logs in through the SDK entry and blocks until the success callback delivers the login data.
     */
    private LoginDataModel login(String gsxUserId) {
        final LoginDataModel[] got = new LoginDataModel[1];
        XXTTProvideMethod.login(hostScreen, gsxUserId, new XXTT_ApiListenerImp<LoginDataModel>() {
            @Override
            public void onSuccess(LoginDataModel data, String info) {
                got[0] = data;
            }
        });
        waitFor("login", () -> got[0] != null);
        return got[0];
    }

    /**
     * Clicks a view and idles 200 ms so the work the click posts can run.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(200);
    }

    @Test
    public void hostLogsInOpensTheMainScreenAndAnArticle() {
        LoginDataModel data = login("gsx-1001"); // the SDK was initialised with the host before
        // The session key the SDK stored must map, on the server, to the logged-in user's id; the
        // device id comes from the host.
        assertEquals(Integer.valueOf(data.getUser().getUserId()), server.userIdForSession(ToutiaoApplication.session_key));
        assertEquals("host-device-7", ToutiaoApplication.clientInfoModel.getDeviceId());

        // a newer version, 1.10.0 after 1.9.0, is offered
        shadowOf(hostScreen.getPackageManager()).getInternalMutablePackageInfo(hostScreen.getPackageName()).versionName = "1.9.0";
        server.setVersion("1.10.0");
        XXTTProvideMethod.jumperMainActivity(hostScreen);
        XXTT_ToutiaoMainActivity main = follow(hostScreen, XXTT_ToutiaoMainActivity.class);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof com.talrolor.xxtt.fragment.NewHomeFragment);
        waitFor("update prompt", () -> main.findViewById(R.id.tv_update_title) != null);
        assertEquals("请升级APP至版本1.10.0", ((TextView) main.findViewById(R.id.tv_update_title)).getText().toString());
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opening without animation makes the drawer's open state true at once.
        drawer.openDrawer(Gravity.LEFT, false); // as a swipe from the edge does
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        assertEquals(data.getUser().getName(), ((TextView) main.findViewById(R.id.tv_username)).getText().toString());

        XXTTProvideMethod.jumperArticleDetail(hostScreen, 1001, 1, XXTTProvideMethod.ArticleTypeEnum.article);
        ToutiaoArticleDetailActivity detail = follow(hostScreen, ToutiaoArticleDetailActivity.class);
        // The article page is loaded by a URL ending with the article id, and the like count
        // arrives later from the server.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.detail_web_view)).getLastLoadedUrl().endsWith("articleId=1001"));
        waitFor("the article's counts", () -> "36".equals(((TextView) detail.findViewById(R.id.like_text)).getText().toString()));
    }

    @Test
    public void loginRetriesAnErrorThreeTimesThenReportsIt() {
        ShadowLog.clear();
        final String[] error = new String[1];
        // An empty user id makes the server answer with error code 1.
        XXTTProvideMethod.login(hostScreen, "", new XXTT_ApiListenerImp<LoginDataModel>() {
            @Override
            public void onSuccess(LoginDataModel data, String info) {
                error[0] = "success";
            }

            @Override
            public void onError(int code, String info) {
                error[0] = code + " " + info;
            }
        });
        waitFor("login error", () -> error[0] != null);
        assertEquals("1 缺少参数gsxUserId", error[0]);
        // each request's error is logged once by the SDK's own listener: the first try and three retries
        assertEquals(4, ShadowLog.getLogsForTag("XXTT_ApiListenerImp").size());
        // A failed login leaves no user set.
        assertNull(ToutiaoApplication.user);
    }

    @Test
    public void entriesNeedTheSdkInitialised() {
        // Passing null clears the host, so the entry must throw IllegalStateException and start
        // nothing.
        XXTTInitManageClass.init(null);
        try {
            XXTTProvideMethod.jumperMainActivity(hostScreen);
            // The AssertionError from this line is not caught below, so the test fails if no
            // exception came.
            assertTrue("no check", false);
        } catch (IllegalStateException expected) {
            assertNull(shadowOf(hostScreen).getNextStartedActivity());
        }
    }

    @Test
    public void logoutLeavesAGuestMainScreenWithItsGuideOnce() {
        login("gsx-1001");
        // Logout clears the user, the cached user and the session key.
        XXTTProvideMethod.logout();
        assertNull(ToutiaoApplication.user);
        assertEquals("", AppCacheHolder.getAppCacheHolder().getValueForKey("user"));
        assertEquals("", ToutiaoApplication.session_key);

        XXTTProvideMethod.jumperMainActivity(hostScreen);
        XXTT_ToutiaoMainActivity main = follow(hostScreen, XXTT_ToutiaoMainActivity.class);
        View guide = main.findViewById(R.id.img_guide_Customize);
        // The guide is shown once: visible now, gone after a tap, and still gone when the main
        // screen is opened again.
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        assertEquals("未登录", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
        click(main, R.id.iv_usericon);
        follow(main, ToutiaoLoginActivity.class);
        // A single back press only warns with a toast; the screen stays open.
        main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        XXTTProvideMethod.jumperMainActivity(hostScreen);
        assertEquals(View.GONE, follow(hostScreen, XXTT_ToutiaoMainActivity.class).findViewById(R.id.img_guide_Customize).getVisibility());
    }

    @Test
    public void drawerDotsAndEntriesOpenTheirScreens() {
        // The unread welcome notices make both drawer dots visible.
        login("gsx-2002"); // a new user has the welcome notices unread
        XXTTProvideMethod.jumperMainActivity(hostScreen);
        XXTT_ToutiaoMainActivity main = follow(hostScreen, XXTT_ToutiaoMainActivity.class);
        waitFor("unread dots", () -> main.findViewById(R.id.msg_dot).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.msg_dot_tou).getVisibility());
        click(main, R.id.rl_message);
        Intent messages = shadowOf(main).getNextStartedActivity();
        assertEquals(TtMyMessageActivity.class.getName(), messages.getComponent().getClassName());
        // The message screen receives the unread system count as the system extra.
        assertTrue(messages.getIntExtra("system", 0) > 0);
        click(main, R.id.rl_setting);
        follow(main, TtSettingActivity.class);
        click(main, R.id.rl_collect);
        follow(main, XXTT_MyCollectionActivity.class);

        click(main, R.id.ll_invite_friends); // the invitation is shared through ShareSDK
        XXTT_InviteFriendsActivity invite = follow(main, XXTT_InviteFriendsActivity.class);
        click(invite, R.id.rl_wcfriends);
        // The last entry of ShareSDK.SHARES is the share just made by the invite screen.
        ShareSDK.Share last = ShareSDK.SHARES.get(ShareSDK.SHARES.size() - 1);
        assertEquals("Wechat", last.platform);
        assertEquals(invite.getString(R.string.share_invite_friends_title), last.params.getTitle());
    }

    private static void waitRows(ListView list, int n) {
        // Both the adapter count and the laid-out children must reach n, because later steps click
        // rows by index.
        waitFor(n + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() >= n && list.getChildCount() >= n);
    }

    @Test
    public void pictureFromPushVotesCommentsSharesAndReports() throws Exception {
        login("gsx-4004");
        // Opens the picture that the later requests address as itemId=1 and itemType=7.
        ActivityJumper.PushMessageJump(hostScreen, 1, 7, null);
        XXTT_SexBeautyActivity pic = follow(hostScreen, XXTT_SexBeautyActivity.class);
        waitFor("picture", () -> pic.findViewById(R.id.title_text) != null
                && "清晨的图书馆".equals(((TextView) pic.findViewById(R.id.title_text)).getText().toString()));

        pic.findViewById(R.id.zan).performClick();
        // The vote is checked on the server, whose detail for that item must report 11 votes.
        waitFor("vote", () -> data("http://app.example/item/detail", "itemId=1&itemType=7")
                .getAsJsonObject("item").get("zan").getAsInt() == 11);

        // Opening the input first makes the send field usable; the comment is then checked through
        // the server's comment count.
        click(pic, R.id.text_ed);
        ((TextView) pic.findViewById(R.id.send_text)).setText("拍得真好");
        click(pic, R.id.send_bt);
        waitFor("comment", () -> data("http://app.example/comment/list", "topicId=1&topicType=7&page=0&size=20")
                .get("count").getAsInt() == 1);

        // The comment bar's panel hides the report entry, and the weixin entry hands the share to
        // the host, which records type and URL.
        click(pic, R.id.share_ib_frame); // the comment bar's share: platforms only, shared by the host
        Dialog panel = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, panel.findViewById(R.id.sdk_share_report).getVisibility());
        panel.findViewById(R.id.sdk_share_weixin).performClick();
        assertEquals("[WCFRIENDType http://www.site-pages.example/share/pic?itemId=1]", host.shares.toString());

        click(pic, R.id.right_layout); // the title bar's "more": share or report
        ShadowDialog.getLatestDialog().findViewById(R.id.sdk_share_report).performClick();
        ReportActivity report = follow(pic, ReportActivity.class);
        ListView reasons = report.findViewById(R.id.lv_report);
        waitRows(reasons, 5);
        // With no reason selected, the commit sends nothing.
        click(report, R.id.btn_commit);
        assertTrue(server.reports().isEmpty());
        reasons.getChildAt(1).performClick();
        click(report, R.id.btn_commit);
        waitFor("report", report::isFinishing);
        // After a reason is chosen, the commit finishes the screen with result code 200 and the
        // server records a report for item 1 of type 7.
        assertEquals(200, shadowOf(report).getResultCode());
        assertTrue(server.reports().get(0).startsWith("report:7:1:2:"));
    }

    @Test
    public void collectionsShowLocalAndServerItemsAndEditRemovesThem() throws Exception {
        // While still a guest, the test collects item 2 of type 7, which is kept only on the
        // device.
        ActivityJumper.intoSexBeautyActivity(hostScreen, 2, 7, false);
        XXTT_SexBeautyActivity pic = follow(hostScreen, XXTT_SexBeautyActivity.class);
        waitFor("picture", () -> pic.findViewById(R.id.title_text) != null);
        click(pic, R.id.collection_ib_frame); // a guest's collection is kept on the device
        login("gsx-5005");
        // After login a second item is collected on the server, so the list shows a local row and
        // a server row.
        post("http://app.example/collect", "itemId=1002&itemType=1&type=1");

        XXTT_MyCollectionActivity list = start(XXTT_MyCollectionActivity.class, null);
        ListView rows = list.findViewById(R.id.view_learning_head_list);
        waitRows(rows, 2);
        assertTrue(texts(rows.getChildAt(0)).contains("高考考场外的加油横幅"));
        assertTrue(texts(rows.getChildAt(1)).contains("高考数学压轴题的五种常见解法"));

        // The title bar's right button enters edit mode, where the button's text changes to the
        // cancel text and a row tap removes that row.
        click(list, R.id.right_layout);
        assertEquals("取消", ((TextView) list.findViewById(R.id.title2)).getText().toString());
        rows.getChildAt(1).performClick();
        waitFor("server uncollect", () -> data("http://app.example/collect/list", "page=0&size=20").get("uNum").getAsInt() == 0);
        // Removing the local row empties the list, shows the empty view and leaves an empty
        // collections array in the cache.
        rows.getChildAt(0).performClick();
        idle(300);
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_coll).getVisibility());
        assertEquals("{\"collections\":[]}", AppCacheHolder.getAppCacheHolder().getValueForKey("collectionArticlesJson"));
        pullToRefresh(list.findViewById(R.id.swipe)); // the removed rows stay away
        idle(1000);
        assertEquals(0, rows.getAdapter().getCount());
    }

    @Test
    public void collectionsLoadTheNextPageAtTheBottom() throws Exception {
        login("gsx-6006");
        // 21 collected items give one full page of 20 and a second page of one.
        for (int id = 1001; id <= 1021; id++) post("http://app.example/collect", "itemId=" + id + "&itemType=1&type=1");
        XXTT_MyCollectionActivity list = start(XXTT_MyCollectionActivity.class, null);
        ListView rows = list.findViewById(R.id.view_learning_head_list);
        waitFor("first page", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 20);
        // a failed pull-up keeps the shown rows and asks for the same page again
        server.refuseNext("collect/list", 500);
        int answered = server.answered();
        // Selecting the last row reaches the bottom and asks for the next page.
        rows.setSelection(19);
        waitFor("the failed page", () -> server.answered() > answered);
        idle(300);
        assertEquals(View.VISIBLE, list.findViewById(R.id.swipe).getVisibility());
        // Scrolling up and back down asks for the same page again, which now succeeds and adds the
        // 21st row.
        rows.setSelection(0);
        idle(100);
        rows.setSelection(19);
        waitFor("second page", () -> rows.getAdapter().getCount() > 20);
        idle(1000);
        assertEquals(21, rows.getAdapter().getCount());
    }

    @Test
    public void subChannelShowsItsFeedAndAddsTheChannel() throws Exception {
        // Clearing the subscribed channels means channel 103 is not yet one of the user's
        // channels.
        ChannelActivity.setCHANNEL_MY_SUBSCRIBED_BEAN(null);
        ActivityJumper.intoXXTT_SUBchannelActivity(hostScreen, 103, 1, "英语");
        XXTT_SUBchannelActivity sub = follow(hostScreen, XXTT_SUBchannelActivity.class);
        assertEquals("英语", ((TextView) sub.findViewById(R.id.title)).getText().toString());
        assertEquals(1, ((android.support.v4.view.ViewPager) sub.findViewById(R.id.home_f_viewpager)).getAdapter().getCount());
        click(sub, R.id.tv_add_channel);
        assertEquals(View.GONE, sub.findViewById(R.id.rl_add_channel).getVisibility());
        assertTrue(ChannelActivity.containInMyChannel(103));
        // The server's sub-channel list for channel 1 must then hold 103 as its second entry.
        waitFor("channel/my/add", () -> data("http://app.example/channel/classify", "channelId=1&type=1")
                .getAsJsonArray("subChannel").get(1).getAsJsonObject().get("id").getAsInt() == 103);
        sub.finish();
        // Finishing the screen after adding returns RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(sub).getResultCode());
    }

    /**
     * Takes pairs of Integer id and String name, e.g. channels(101, "a", 102, "b") gives two
     * beans; an odd count or other types fail with an exception.
     */
    private static XXTT_ChannelModel channels(Object... idName) {
        XXTT_ChannelModel model = new XXTT_ChannelModel();
        model.setChannels(new ArrayList<XXTT_ChannelModel.ChannelsBean>());
        for (int i = 0; i < idName.length; i += 2) {
            XXTT_ChannelModel.ChannelsBean bean = new XXTT_ChannelModel.ChannelsBean();
            bean.setId((Integer) idName[i]);
            bean.setName((String) idName[i + 1]);
            model.getChannels().add(bean);
        }
        return model;
    }

    /**
     * Idles first so the RecyclerView lays out its cells; a position that is not laid out has no
     * view holder.
     */
    private static View cell(RecyclerView recy, int position) {
        idle(300);
        return recy.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void channelChoiceAddsRemovesAndReordersMyChannels() throws Exception {
        ChannelActivity.setCHANNEL_MY_SUBSCRIBED_BEAN(channels(101, "语文", 102, "数学"));
        ChannelActivity.setCHANNEL_MY_REC_BEAN(channels(103, "英语", 104, "志愿填报"));
        ActivityJumper.intoChoiceChannelActivity(hostScreen);
        org.robolectric.android.controller.ActivityController<ChannelActivity> controller =
                Robolectric.buildActivity(ChannelActivity.class, shadowOf(hostScreen).getNextStartedActivity()).setup();
        RecyclerView recy = controller.get().findViewById(R.id.recy);
        // 0 title, 1 推荐, 2 语文, 3 数学, 4 title, 5 英语, 6 志愿填报, 7 更多频道
        cell(recy, 5).performClick();
        // The header's edit button switches the adapter to edit mode before 语文 is tapped.
        cell(recy, 0).findViewById(R.id.tv_channel_edit).performClick();
        cell(recy, 2).performClick(); // in edit mode a tap takes 语文 out
        assertTrue(((ChannelAdapter) recy.getAdapter()).onItemMove(3, 2)); // dragging 英语 before 数学
        // Moves to position 1 are refused, so the first channel keeps its place.
        assertFalse(((ChannelAdapter) recy.getAdapter()).onItemMove(2, 1)); // 推荐 stays first
        assertEquals("[推荐, 英语, 数学]", names(ChannelActivity.getCHANNEL_MY_SUBSCRIBED_BEAN()));
        assertEquals("[语文, 志愿填报, 更多频道]", names(ChannelActivity.getCHANNEL_MY_REC_BEAN()));
        // The last cell of the second group opens the channel management screen.
        cell(recy, 7).performClick();
        assertEquals(ToutiaoChannelManageActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        controller.pause().stop().destroy(); // sends the new order
        // The server's sub-channel ids for channel 1 must appear in the order 1, 103, 102, 101.
        waitFor("channel order", () -> data("http://app.example/channel/classify", "channelId=1&type=1")
                .getAsJsonArray("subChannel").toString().matches(".*\"id\":1,.*\"id\":103,.*\"id\":102,.*\"id\":101,.*"));
    }

    /**
     * Posts the form and returns its data object; the checked exception becomes an AssertionError
     * so waitFor conditions can call it.
     */
    private JsonObject data(String url, String form) {
        try {
            return post(url, form).getAsJsonObject("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Joins the channel names in list order, e.g. [推荐, 英语, 数学].
     */
    private static String names(XXTT_ChannelModel model) {
        List<String> out = new ArrayList<>();
        for (XXTT_ChannelModel.ChannelsBean bean : model.getChannels()) out.add(bean.getName());
        return out.toString();
    }
}
