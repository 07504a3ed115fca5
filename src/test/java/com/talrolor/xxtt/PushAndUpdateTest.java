/*
 * Runs the app under Robolectric through push-id binding, push notifications and the version
 * check, and checks each result against the server state and helpers from AppTestBase. startApp
 * launches the splash screen and idles long enough for its bind requests to finish. bound() reads
 * the one device's bindings, keyed by platform id as text. tap() delivers a pass-through message,
 * finds the notification it produced, fires its content intent and returns the activity intent
 * that followed. Steps within a test depend on order: bindings are cleared on the server before a
 * restart so that the next start's requests can be counted alone.
 */
package com.talrolor.xxtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.baijiahulian.common.push.BJPlatformType;
import com.baijiahulian.common.push.BJPushManager;
import com.baijiahulian.common.push.BJPushMessage;
import com.talrolor.model.SearchVideoModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

public class PushAndUpdateTest extends AppTestBase {
    /**
     * Robolectric's application, used as the context for the push manager, preferences, the
     * notification manager and the started-activity log.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pushAndUpdate() throws Exception {
        // the first start binds each platform's push id once
        startApp();
        // The wait ends once five ids are bound; the loop then checks that each platform's key,
        // its numeric id as text, holds the id the push manager reports for it.
        waitFor("push ids bound", () -> bound().size() == 5);
        for (BJPlatformType p : BJPlatformType.values()) {
            assertEquals(BJPushManager.getInstance(app).getPushId(p), bound().get(String.valueOf(p.getId())));
        }
        // With the server's bindings cleared and nothing changed on the device, the restart must
        // send no bind at all, which the empty map at the next assertion proves.
        post("http://api.example/push/unbind", "");
        startApp();
        assertTrue(server.pushBindings().isEmpty());

        // three messages, each tapped
        Intent article = tap(BJPlatformType.Jpush, "{\"title\":\"今日推荐\",\"description\":\"高考作文趋势\","
                + "\"custom_content\":{\"pushType\":\"1\",\"topicType\":1,\"topicId\":1001}}", "今日推荐", "高考作文趋势");
        // Push type 1 with topic type 1 routes to the article screen, with topicId passed as the
        // int extra article_id.
        assertEquals(ToutiaoArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(1001, article.getIntExtra("article_id", 0));
        // This message has no title, so the notification is expected to show a default title;
        // topic type 4 routes to the post screen with topicId as feedId.
        Intent post = tap(BJPlatformType.Xiaomi, "{\"description\":\"有人回复了帖子\","
                + "\"custom_content\":{\"pushType\":\"1\",\"topicType\":4,\"topicId\":8}}", "新消息通知", "有人回复了帖子");
        assertEquals(ThemeItemDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(8, post.getIntExtra("feedId", 0));
        // Push type 2 opens the web view, with the message title and the jump URL as extras.
        Intent web = tap(BJPlatformType.Getui, "{\"title\":\"报名指南\",\"description\":\"国考报名开始\","
                + "\"custom_content\":{\"pushType\":\"2\",\"jump\":\"http://www.site-pages.example/brief\"}}", "报名指南", "国考报名开始");
        assertEquals(ToutiaoWebview.class.getName(), web.getComponent().getClassName());
        assertEquals("报名指南", web.getStringExtra("title"));
        assertEquals("http://www.site-pages.example/brief", web.getStringExtra("url"));

        // the update check: a newer forced version (1.10.0 after 1.9.0) offers the download and no
        // cancel, an older one shows nothing
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9.0";
        server.setVersion("1.10.0");
        // With the force flag set, the dialog must be non-cancelable and its negative button
        // hidden.
        server.setForceUpdate(1);
        ToutiaoMainActivity main = start(ToutiaoMainActivity.class, null);
        waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请升级APP至版本1.10.0", shadowOf(dialog).getTitle().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(android.view.View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The short idle lets the click's work run before the started intent is read.
        idle(100);
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://www.site-pages.example/download/xuexitoutiao.apk", download.getDataString());
        // Clearing the shadow's dialog record means the null check below can only see a dialog
        // raised by the second start.
        ShadowAlertDialog.reset();
        server.setVersion("0.9.0");
        start(ToutiaoMainActivity.class, null);
        // An absent dialog cannot be waited for, so a fixed idle gives the older-version check
        // time to finish.
        idle(1500);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** A push id is bound again when the platform hands out another one, or when the kept one is too old. */
    @Test
    public void newOrOldPushIdIsBoundAgain() throws Exception {
        startApp();
        waitFor("push ids bound", () -> bound().size() == 5);
        post("http://api.example/push/unbind", "");
        // A different id in the push library's preferences acts as the platform handing out a new
        // one.
        app.getSharedPreferences("bjpush", Context.MODE_PRIVATE).edit().putString("push_id_Huawei", "newhuaweiid").commit();
        // A last-bind time of 1 ms after the epoch makes that platform's kept id count as too old.
        app.getSharedPreferences("toutiao_cache", Context.MODE_PRIVATE).edit().putLong("CHANNEL_baiduLAST_TIME", 1L).commit();
        startApp();
        // Only the two changed platforms are bound again; keys 2 and 5 are their platform ids.
        waitFor("two bound again", () -> bound().size() == 2);
        assertEquals("newhuaweiid", bound().get("2"));
        assertEquals(BJPushManager.getInstance(app).getPushId(BJPlatformType.Baidu), bound().get("5"));
    }

    /** The other targets: a video (id and title), a topic (its id as text), a download link. */
    @Test
    public void videoTopicAndDownloadPushes() throws Exception {
        Intent video = tap(BJPlatformType.Baidu, "{\"title\":\"新课上线\",\"description\":\"d\","
                + "\"custom_content\":{\"pushType\":\"1\",\"topicType\":2,\"topicId\":3}}", "新课上线", "d");
        // The video target carries a serialized ResultsBean built from topicId and the message
        // title.
        SearchVideoModel.ResultsBean r = (SearchVideoModel.ResultsBean) video.getSerializableExtra("search_results");
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(3, r.getId());
        assertEquals("新课上线", r.getTitle());
        Intent topic = tap(BJPlatformType.Huawei, "{\"title\":\"t\",\"description\":\"d2\","
                + "\"custom_content\":{\"pushType\":\"1\",\"topicType\":3,\"topicId\":2}}", "t", "d2");
        assertEquals(ToutiaoThemeScrollActivity.class.getName(), topic.getComponent().getClassName());
        // Unlike the other targets, the topic id is passed as a String extra.
        assertEquals("2", topic.getStringExtra("topicId"));
        Intent apk = tap(BJPlatformType.Jpush, "{\"title\":\"t\",\"description\":\"d3\","
                + "\"custom_content\":{\"pushType\":\"3\",\"download\":\"http://www.site-pages.example/a.apk\"}}", "t", "d3");
        // Push type 3 opens the download URL with ACTION_VIEW instead of an app screen.
        assertEquals(Intent.ACTION_VIEW, apk.getAction());
        assertEquals("http://www.site-pages.example/a.apk", apk.getDataString());
    }

    /** A message without its custom_content section is still shown; a tap on it opens nothing. */
    @Test
    public void pushWithoutCustomContentIsShown() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        BJPushManager.getInstance(app).sendMessage(BJPlatformType.Jpush, "{\"title\":\"t\",\"description\":\"d\"}",
                BJPushMessage.MessageType.PassThrough);
        waitFor("notification", () -> shadowOf(nm).size() == 1);
        shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
        idle(100);
        // No activity was started earlier in this test, so any started intent here would come from
        // the tap.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void startApp() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, ToutiaoSplashActivity.class);
        start(ToutiaoSplashActivity.class, launch);
        // 2500 ms covers the splash screen and the bind requests it triggers.
        idle(2500);
    }

    private Map<String, String> bound() {
        Map<String, Map<String, String>> all = server.pushBindings();
        // At most one device may be bound in these tests; an empty server gives an empty map
        // rather than null.
        assertTrue(all.size() <= 1);
        return all.isEmpty() ? Map.of() : all.values().iterator().next();
    }

    /** The platform delivers a pass-through message; the user taps the notification it shows. */
    private Intent tap(BJPlatformType platform, String message, String title, String text) throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Counting first lets the wait detect exactly one new notification even when earlier ones
        // are still posted.
        int before = shadowOf(nm).size();
        BJPushManager.getInstance(app).sendMessage(platform, message, BJPushMessage.MessageType.PassThrough);
        waitFor("notification", () -> shadowOf(nm).size() == before + 1);
        Notification n = null;
        // The loop keeps the last notification whose text matches, so a notification left over
        // from an earlier tap with other text is skipped.
        for (Notification x : shadowOf(nm).getAllNotifications()) {
            if (text.equals(String.valueOf(x.extras.getCharSequence(Notification.EXTRA_TEXT)))) n = x;
        }
        assertEquals(title, String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        // Clearing the record makes the next read return the activity started by this tap alone.
        shadowOf(app).clearNextStartedActivities();
        n.contentIntent.send();
        idle(100);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue(next != null);
        return next;
    }
}
