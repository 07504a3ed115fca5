/*
 * Robolectric tests that drive the app's account screens end to end and check the results both in
 * the app and on the test server held by the base class. Each test moves from screen to screen
 * with click, which always idles 200 ms after the click, and with follow, then reads the outcome
 * from three places: ToutiaoApplication's static user and session_key, the AppCacheHolder cache,
 * and the server, which me(), bindInfo() and loginWithPassword() query over HTTP. Within a test
 * the steps build on one another, because each step relies on the login, channel or open screens
 * that the earlier steps left behind.
 */
package com.talrolor.xxtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baijiahulian.common.cropperv2.PhotoPickerActivity;
import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;
import com.talrolor.api.common.Constants;
import com.talrolor.model.BusEvent;
import com.talrolor.utils.AppCacheHolder;
import com.talrolor.xxtt.wxapi.WXEntryActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Accounts (issue 9): first run, phone / QQ / WeChat / Weibo sign-in, subject choice, profile and bindings. */
public class AccountTest extends AppTestBase {

    /**
     * The sections run in order and share state: the phone login provides the user for the
     * profile, and the profile screen `info` stays open until the QQ binding is checked.
     */
    @Test
    public void newUserLogsInChoosesSubjectEditsProfileBindsQqAndComesBackWithWeChat() throws Exception {
        WelcomeActivity welcome = launch();
        click(welcome, R.id.phone_login);
        ToutiaoLoginActivity login = follow(welcome, ToutiaoLoginActivity.class);

        // phone login: the code comes from the server; a wrong one shows the server's message
        String phone = "13812345678";
        type(login, R.id.username, phone);
        click(login, R.id.psw_forget);
        // The code is read back from the server object, so the test does not depend on how codes
        // are made.
        waitFor("SMS code", () -> server.captchaFor(phone) != null);
        String code = server.captchaFor(phone);
        // Picks a code that cannot be the real one: if the server's code is "1111" it types
        // "2222", otherwise "1111".
        type(login, R.id.password, code.equals("1111") ? "2222" : "1111");
        click(login, R.id.login);
        waitFor("wrong-code message", () -> "验证码错误".equals(toast()));
        // A rejected code must leave no user signed in.
        assertNull(ToutiaoApplication.user);
        type(login, R.id.password, code);
        click(login, R.id.login);
        waitFor("login", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(phone, ToutiaoApplication.user.getPhoneNo());
        // The session key must map, on the server, to the signed-in user's id, and it must also be
        // stored in the cache under "session_key".
        assertEquals(ToutiaoApplication.user.getUserId(), (int) server.userIdForSession(ToutiaoApplication.session_key));
        assertEquals(ToutiaoApplication.session_key, cache().getValueForKey("session_key"));
        assertTrue(cache().getValueForKey("user").contains(phone));
        waitFor("push ids bound", () -> server.pushBindings().containsKey("user:" + ToutiaoApplication.userId));
        assertTrue(welcome.isFinishing());

        // first run: category, then subject; OK switches the channel and opens the main screen
        TtChooseClassActivity classes = follow(login, TtChooseClassActivity.class);
        // On a first run the category screen hides its back button.
        assertEquals(View.GONE, classes.findViewById(R.id.back).getVisibility());
        click(classes, R.id.secondary);
        TtChooseMajorActivity major = follow(classes, TtChooseMajorActivity.class);
        AdapterView<?> grid = major.findViewById(R.id.choosemagrid);
        // Waits for the adapter and for exactly two laid-out cells, so texts(grid) reads both
        // subjects.
        waitFor("subjects", () -> grid.getAdapter() != null && grid.getChildCount() == 2);
        assertEquals(List.of("高考", "中考"), texts(grid));
        shadowOf(grid).performItemClick(0);
        click(major, R.id.ok);
        // Choosing the first subject ("高考") and pressing OK must set currentChannelId to 1 and
        // cache the channel's name.
        waitFor("channel changed", () -> ToutiaoApplication.currentChannelId == 1);
        assertEquals("高考", cache().getValueForKey("currentChannelName"));
        assertTrue(classes.isFinishing());
        ToutiaoMainActivity main = follow(major, ToutiaoMainActivity.class);
        waitFor("home of 高考", () -> "高考".contentEquals(((TextView) main.findViewById(R.id.title)).getText()));

        // personal tab, the head opens the profile: avatar through the picker and upload, then the name
        click(main, R.id.tab_my_linear);
        click(main, R.id.my_user_layout);
        TtUserInfoActivity info = follow(main, TtUserInfoActivity.class);
        waitFor("profile", () -> phone.contentEquals(((TextView) info.findViewById(R.id.phone)).getText()));
        // Puts one small file named me.png in the public pictures folder, so the picker's list has
        // an entry at position 0.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.png"))) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        click(info, R.id.change_head);
        PhotoPickerActivity picker = follow(info, PhotoPickerActivity.class);
        View screen = picker.getWindow().getDecorView();
        // Picks the first entry in the picker's first ListView, then presses the view whose text
        // is "完成".
        shadowOf((ListView) find(screen, ListView.class::isInstance)).performItemClick(0);
        find(screen, v -> v instanceof TextView && "完成".contentEquals(((TextView) v).getText())).performClick();
        // The new head URL is read back from the server through me(), not from the screen.
        waitFor("avatar saved", () -> me().get("headUrl").getAsString().startsWith("http://img.example/upload/"));

        click(info, R.id.username_layout);
        TtUserInfoEditActivity edit = follow(info, TtUserInfoEditActivity.class);
        // A phone account's default name is "手机用户" plus the last four digits: 13812345678 gives
        // "手机用户5678".
        assertEquals("手机用户5678", ((EditText) edit.findViewById(R.id.my_info)).getText().toString());
        type(edit, R.id.my_info, "小明");
        click(edit, R.id.right_layout);
        waitFor("name saved", edit::isFinishing);
        assertEquals("小明", me().get("name").getAsString());

        // bind QQ: the screen stays until the server answers, so its result reaches the profile
        click(info, R.id.bqq);
        QQLoginActivity bindQq;
        // While this block holds the monitor of the object in the server's "db" field, the bind
        // screen must still be open after 300 ms; once the block ends, the binding and the
        // screen's close are awaited.
        synchronized (field(server, "db")) {
            bindQq = follow(info, QQLoginActivity.class);
            idle(300);
            assertFalse(bindQq.isFinishing());
        }
        waitFor("QQ bound", () -> bindInfo().get("qq").getAsBoolean());
        waitFor("bind screen closed", bindQq::isFinishing);
        // The bind screen must finish with RESULT_OK, so the profile receives its result.
        assertEquals(Activity.RESULT_OK, shadowOf(bindQq).getResultCode());
        // Closes the profile so that the next clicks go to the main screen.
        info.finish();

        // settings, log out: the session is gone and the device's push bindings with it
        click(main, R.id.my_setting);
        TtSettingActivity setting = follow(main, TtSettingActivity.class);
        click(setting, R.id.out_layout);
        // Kept before logout clears the field, so the server check afterwards can use it.
        String session = ToutiaoApplication.session_key;
        click(follow(setting, TtOutActivity.class), R.id.out);
        assertNull(ToutiaoApplication.user);
        // Logout stores "" under the key; it does not remove the key.
        assertEquals("", cache().getValueForKey("session_key"));
        assertTrue(setting.isFinishing());
        waitFor("push unbound", () -> server.pushBindings().isEmpty());
        waitFor("server session ended", () -> server.userIdForSession(session) == null);

        // the guest head offers the login chooser: WeChat
        click(main, R.id.my_user_layout);
        // With no user signed in, the head opens a popup window instead of the profile; popup()
        // reads the latest one.
        popup().findViewById(R.id.weixin_ll).performClick();
        follow(main, WXEntryActivity.class);
        waitFor("WeChat login", () -> ToutiaoApplication.user != null);
        // A WeChat account is named with the prefix "微信用户".
        assertTrue(ToutiaoApplication.user.getName().startsWith("微信用户"));
        assertEquals(ToutiaoApplication.user.getUserId(), (int) server.userIdForSession(ToutiaoApplication.session_key));
    }

    @Test
    public void loginScreenRefusesBadPhoneAndOpensAgreement() {
        // A null intent starts the screen directly, without extras.
        ToutiaoLoginActivity login = start(ToutiaoLoginActivity.class, null); // as the guide opens it
        // "1381234567" has only ten digits, so both the code button and login refuse it with the
        // same toast, and no code is requested from the server.
        type(login, R.id.username, "1381234567");
        click(login, R.id.psw_forget);
        assertEquals("请确认手机号输入正确", toast());
        type(login, R.id.password, "1234");
        click(login, R.id.login);
        assertEquals("请确认手机号输入正确", toast());
        assertNull(server.captchaFor("1381234567"));
        // a login the server fails to answer says so and ends the wait
        type(login, R.id.username, "13812345670");
        // The server is set to refuse the next loginByPhone call with 500; the screen must show
        // the network message and close its progress dialog.
        server.refuseNext("loginByPhone", 500);
        click(login, R.id.login);
        waitFor("network message", () -> "网络连接异常".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(login, R.id.proctocol);
        ToutiaoAgreementANDBriefActivity page = follow(login, ToutiaoAgreementANDBriefActivity.class);
        // The agreement page gets its title and Constants.AGREEMENT from the login screen's
        // extras.
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(Constants.AGREEMENT, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void registerAsksForCodeAndNeedsSixCharacterPassword() throws Exception {
        // A five-character password must not create the account, so a password login then answers
        // "手机号或密码错误"; with "123456" the registration shows "ok" and the same login succeeds.
        ToutiaoRegisterActivity reg = start(ToutiaoRegisterActivity.class, null);
        String phone = "13700000009";
        type(reg, R.id.username, phone);
        click(reg, R.id.get_verify_code);
        waitFor("SMS code", () -> server.captchaFor(phone) != null);
        type(reg, R.id.verifyCode, server.captchaFor(phone));
        type(reg, R.id.password, "12345");
        click(reg, R.id.register);
        // Gives any request from the refused registration time to arrive before the account is
        // checked.
        idle(500);
        assertEquals("手机号或密码错误", loginWithPassword(phone, "12345"));
        type(reg, R.id.password, "123456");
        click(reg, R.id.register);
        waitFor("registered", () -> "ok".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("ok", loginWithPassword(phone, "123456"));

        ToutiaoResetPswPhoneNoActivity reset = start(ToutiaoResetPswPhoneNoActivity.class, null);
        // A ten-digit number on the reset screen must start no next screen.
        type(reset, R.id.username, "1370000000");
        click(reset, R.id.next_step);
        assertNull(shadowOf(reset).getNextStartedActivity());
        type(reset, R.id.username, phone);
        click(reset, R.id.next_step);
        follow(reset, ToutiaoResetPswActivity.class);
    }

    @Test
    public void thirdPartyLoginsKeepTheSessionAndOpenTheNextScreen() {
        // the guide's Weibo only authorizes through ShareSDK; WeChat logs in and, on a first run, opens the subject choice
        WelcomeActivity welcome = launch();
        // The account is removed first, so isValid() afterwards proves that this click authorized
        // Weibo.
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.removeAccount();
        click(welcome, R.id.weibo_login);
        assertTrue(weibo.isValid());
        // Weibo authorization from the guide signs no one in.
        assertNull(ToutiaoApplication.user);
        click(welcome, R.id.wx_login);
        WXEntryActivity wx = follow(welcome, WXEntryActivity.class);
        waitFor("WeChat login", () -> ToutiaoApplication.user != null);
        follow(wx, TtChooseClassActivity.class);
        assertTrue(ToutiaoApplication.user.getName().startsWith("微信用户"));
        assertEquals(ToutiaoApplication.user.getUserId(), (int) server.userIdForSession(ToutiaoApplication.session_key));
        assertTrue(welcome.isFinishing());

        // started again before a subject was chosen: the guide again, QQ; a refused QQ login opens nothing
        welcome = launch();
        // With no subject chosen the splash leads to the guide again; the server refuses the next
        // QQ login, which must show the refusal, open nothing and leave the WeChat user signed in.
        server.refuseNext("loginByQQ", 1);
        click(welcome, R.id.qq_login);
        QQLoginActivity refused = follow(welcome, QQLoginActivity.class);
        waitFor("refusal shown", () -> "服务繁忙，请稍后再试".equals(toast()));
        assertNull(shadowOf(refused).getNextStartedActivity());
        assertTrue(ToutiaoApplication.user.getName().startsWith("微信用户"));
        click(welcome, R.id.qq_login);
        QQLoginActivity qq = follow(welcome, QQLoginActivity.class);
        waitFor("QQ login", () -> "QQ用户".equals(ToutiaoApplication.user.getName()));
        follow(qq, TtChooseClassActivity.class);
        assertEquals(ToutiaoApplication.user.getUserId(), (int) server.userIdForSession(ToutiaoApplication.session_key));
        assertEquals(ToutiaoApplication.session_key, cache().getValueForKey("session_key"));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void profileNeedsAPhoneToUnbindAndALostSessionLeavesAGuest() throws Exception {
        // a returning guest logs in with QQ from the personal tab's head: a QQ-only account has no phone
        ToutiaoMainActivity main = start(ToutiaoMainActivity.class, null);
        click(main, R.id.tab_my_linear);
        click(main, R.id.my_user_layout);
        popup().findViewById(R.id.qq_ll).performClick();
        follow(main, QQLoginActivity.class);
        waitFor("QQ login", () -> ToutiaoApplication.user != null);
        click(main, R.id.my_user_layout);
        TtUserInfoActivity info = follow(main, TtUserInfoActivity.class);
        // The QQ_login flag in the cache shows that the profile's bindings have loaded.
        waitFor("bindings", () -> cache().getValueBooleanForKey("QQ_login"));
        click(info, R.id.bqq);
        // When QQ is the account's only login, the unbind is refused with a toast and the server
        // still shows QQ bound.
        assertEquals("请先绑定手机再解绑QQ", toast());
        assertTrue(bindInfo().get("qq").getAsBoolean());

        // bind a phone: a number held by another account gets no code; then QQ can go
        click(info, R.id.phone_bind);
        ToutiaoLoginActivity bind = follow(info, ToutiaoLoginActivity.class);
        // In bind mode the login screen hides the agreement view.
        assertEquals(View.GONE, bind.findViewById(R.id.protocl).getVisibility());
        type(bind, R.id.username, "13800000001");
        click(bind, R.id.psw_forget);
        // A number already held by another account is refused and no code is sent for it.
        waitFor("refusal", () -> "该手机号已绑定其他账号".equals(toast()));
        assertNull(server.captchaFor("13800000001"));
        type(bind, R.id.username, "13900000003");
        click(bind, R.id.psw_forget);
        waitFor("SMS code", () -> server.captchaFor("13900000003") != null);
        type(bind, R.id.password, server.captchaFor("13900000003"));
        click(bind, R.id.login);
        waitFor("bound", bind::isFinishing);
        assertEquals("13900000003", me().get("phoneNo").getAsString());
        click(info, R.id.bqq);
        waitFor("QQ unbound", () -> !bindInfo().get("qq").getAsBoolean());

        // WeChat: the switch sends the auth request, WXEntryActivity binds
        click(info, R.id.bweixin);
        follow(info, WXEntryActivity.class);
        waitFor("WeChat bound", () -> bindInfo().get("weixin").getAsBoolean());

        // back on the profile, unbinding WeChat turns the switch off: the next tap binds again
        info.finish();
        click(main, R.id.my_user_layout);
        info = follow(main, TtUserInfoActivity.class);
        waitFor("bindings", () -> cache().getValueBooleanForKey("WX_login"));
        idle(300); // both of the screen's bind-info replies are in
        click(info, R.id.bweixin);
        // Unbinding clears WX_login in the cache and on the server, so the next tap starts a new
        // bind through WXEntryActivity.
        waitFor("WeChat unbound", () -> !cache().getValueBooleanForKey("WX_login"));
        assertFalse(bindInfo().get("weixin").getAsBoolean());
        click(info, R.id.bweixin);
        follow(info, WXEntryActivity.class);
        waitFor("WeChat bound again", () -> bindInfo().get("weixin").getAsBoolean());

        // an empty name is refused
        click(info, R.id.username_layout);
        TtUserInfoEditActivity page = follow(info, TtUserInfoEditActivity.class);
        click(page, R.id.item1_ar);
        click(page, R.id.right_layout);
        // Saving an empty name is refused and the edit page stays open.
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        info.finish();

        // the session ended elsewhere: the next DoPost reply (100002) drops it and posts -26
        Events events = new Events();
        // Registered before the logout, so the -26 event posted later is recorded.
        ToutiaoApplication.bus.register(events);
        // Ends the session on the server only; the app keeps its user until the profile screen's
        // next request gets the reply.
        post("http://app.example/logout", "");
        click(main, R.id.my_user_layout);
        follow(main, TtUserInfoActivity.class);
        waitFor("logged out", () -> ToutiaoApplication.user == null);
        assertEquals("", cache().getValueForKey("session_key"));
        assertEquals("", cache().getValueForKey("user"));
        assertTrue(events.seen.contains(-26));

        // the guest head's login chooser again: Weibo keeps the session as the others do
        click(main, R.id.my_user_layout);
        // Weibo sign-in names the user "微博用户".
        popup().findViewById(R.id.weibo_ll).performClick();
        waitFor("Weibo login", () -> ToutiaoApplication.user != null);
        assertEquals("微博用户", ToutiaoApplication.user.getName());
        assertEquals(ToutiaoApplication.user.getUserId(), (int) server.userIdForSession(ToutiaoApplication.session_key));
        assertEquals(ToutiaoApplication.session_key, cache().getValueForKey("session_key"));
    }

    public static class Events {
        final List<Integer> seen = new ArrayList<>();

        @Subscribe
        public void on(BusEvent e) {
            seen.add(e.getWhat());
        }
    }

    /**
     * Sets session_key to null for the request and then restores it, so the app's session
     * afterwards is the one it had before; returns the reply's status message, such as "ok" or
     * "手机号或密码错误".
     */
    private String loginWithPassword(String phone, String password) throws Exception {
        String key = ToutiaoApplication.session_key;
        ToutiaoApplication.session_key = null;
        JsonObject r = post("http://app.example/login", "phoneNo=" + phone + "&password=" + password);
        ToutiaoApplication.session_key = key;
        return r.getAsJsonObject("status").get("msg").getAsString();
    }

    /**
     * The signed-in user's profile as the server holds it.
     */
    private JsonObject me() {
        return data("user/detail");
    }

    private JsonObject bindInfo() {
        return data("third/bindInfo");
    }

    /**
     * Wraps any failure in AssertionError, so the helper can be called inside the lambdas passed
     * to waitFor without checked exceptions.
     */
    private JsonObject data(String path) {
        try {
            return post("http://app.example/" + path, "").getAsJsonObject("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The app's own cache, read from the Robolectric application.
     */
    private static AppCacheHolder cache() {
        return AppCacheHolder.getAppCacheHolder(RuntimeEnvironment.getApplication());
    }

    /** The text of the last toast (the app's toasts carry their text in a custom view). */
    private static String toast() {
        // Null when no toast has been shown yet; otherwise the joined text of the toast's custom
        // view, or the plain toast text when it has no view.
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        return t.getView() == null ? ShadowToast.getTextOfLatestToast() : String.join("", texts(t.getView()));
    }

    /** The program's start from the launcher on a first run: splash, then the guide. */
    private static WelcomeActivity launch() {
        // The same intent the launcher sends, so the splash takes its first-run path to the guide.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), ToutiaoSplashActivity.class);
        ToutiaoSplashActivity splash = start(ToutiaoSplashActivity.class, launch);
        waitFor("guide", splash::isFinishing);
        return follow(splash, WelcomeActivity.class);
    }

    /** The login chooser the guest head opened. */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Depth-first search that tests v itself before its children and returns the first match, or
     * null when nothing matches.
     */
    private static View find(View v, Predicate<View> wanted) {
        if (wanted.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), wanted);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /**
     * The 200 ms of idling after each click give work that the click posts a chance to run before
     * the next step.
     */
    private static void click(Activity page, int id) {
        page.findViewById(id).performClick();
        idle(200);
    }
}
