/*
 * Starts the push platforms through BJPushManager, binds each platform's push id to the server,
 * and turns pass-through messages into notifications. The receivers' onStarted calls
 * isPushIdChanged and, when it returns true, sendPushInfo. A successful bind caches the id through
 * PushCacheHolder, so a later start with the same id skips the bind until that entry expires.
 * showNotification posts a notification whose tap broadcasts the parsed PushModel to
 * PushOnClickReceiver.
 */
package com.talrolor.xxtt.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.apkfuns.logutils.LogUtils;
import com.baijiahulian.common.push.BJPlatformType;
import com.baijiahulian.common.push.BJPushManager;
import com.baijiahulian.common.push.BJPushMessage;
import com.baijiahulian.common.push.BJPushOptions;
import com.google.gson.Gson;
import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoTopicApi;
import com.talrolor.model.PushModel;
import com.talrolor.utils.CheckAppLaunchUtil;
import com.talrolor.utils.MyLog;
import com.talrolor.utils.StringUtils;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.ToutiaoApplication;

import java.util.Random;

public class PushManager {

    private Handler handler;
    private static Application appContext;
    private static final String CHANNEL = "CHANNEL";

    private Runnable getUnReadMsgRunnable;
    private static PushManager instance;
    private int unread_message_number = 0;
    private int polling_interval = 30;

    private PushManager() {
        handler = new Handler();
    }

    /**
     * Double-checked lazy singleton. appContext is set only here, on first creation, and every
     * BJPushManager lookup below reads it.
     */
    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                    appContext = (Application) ToutiaoApplication.getContext();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化第三方推送
     */
    public void initPush() {
        // One options object, with debug mode and setFiltable both true, is shared by all five
        // platform starts below.
        BJPushOptions bjPushOptions = new BJPushOptions();
        boolean isDebug = true;//是否debug模式
        bjPushOptions.setDebugMode(isDebug);
        bjPushOptions.setFiltable(true);
        startPush(BJPlatformType.Xiaomi, bjPushOptions);
        startPush(BJPlatformType.Huawei, bjPushOptions);
        startPush(BJPlatformType.Jpush, bjPushOptions);
        startPush(BJPlatformType.Getui, bjPushOptions);
        startPush(BJPlatformType.Baidu, bjPushOptions);
    }

    /**
     * 启动第三方推送平台推送
     *
     * @param platformType
     * @param bjPushOptions
     */
    private void startPush(BJPlatformType platformType, BJPushOptions bjPushOptions) {
        // init configures the platform with the options before start is called on it.
        BJPushManager.getInstance(appContext).init(platformType, bjPushOptions);
        BJPushManager.getInstance(appContext).start(platformType);
        MyLog.e("MYAPPLICATION", platformType.name()+"---start----" + BJPushManager.getInstance(appContext).getPushId(platformType));
        LogUtils.e(platformType.getKey());
        LogUtils.e(platformType.getId());
    }

    /**
     * Binds every platform that currently reports a non-empty push id, without consulting the
     * cached id.
     */
    public void sendPushInfos() {
        if (!StringUtils.isEmpty(BJPushManager.getInstance(appContext).getPushId(BJPlatformType.Baidu))) {
            sendPushInfo(BJPlatformType.Baidu);

        }
        if (!StringUtils.isEmpty(BJPushManager.getInstance(appContext).getPushId(BJPlatformType.Huawei))) {
            sendPushInfo(BJPlatformType.Huawei);

        }
        if (!StringUtils.isEmpty(BJPushManager.getInstance(appContext).getPushId(BJPlatformType.Jpush))) {
            sendPushInfo(BJPlatformType.Jpush);
        }
        if (!StringUtils.isEmpty(BJPushManager.getInstance(appContext).getPushId(BJPlatformType.Xiaomi))) {
            sendPushInfo(BJPlatformType.Xiaomi);
        }
        if (!StringUtils.isEmpty(BJPushManager.getInstance(appContext).getPushId(BJPlatformType.Getui))) {
            sendPushInfo(BJPlatformType.Getui);
        }

    }

    public void sendPushInfo(final BJPlatformType platform) {
        TouTiaoTopicApi touTiaoTopicApi=new TouTiaoTopicApi();
        // The push id is read again on success rather than captured here, so the value cached is
        // whatever BJPushManager holds at that moment.
        touTiaoTopicApi.PushBind(platform.getId(), BJPushManager.getInstance(appContext).getPushId(platform), ToutiaoApplication.getContext(), new ApiListener() {
            @Override
            public void onSuccess(Object info_entity, String info) {
                // Caches under the platform name, the same key isPushIdChanged reads, so a repeat
                // onStarted with this id is skipped.
                savePushId(platform.getName(), BJPushManager.getInstance(appContext).getPushId(platform));
                LogUtils.d(info);

            }

            // Nothing is cached on failure, so the next onStarted for this platform finds no saved
            // id and tries the bind again.
            @Override
            public void onFailed(int error_code, String info) {

            }
        });


    }



    /**
     * 保存用户的推送ID,并标记过期时间。
     *
     * @param channel
     * @param pushId
     */
    public void savePushId(String channel, String pushId) {
        // The third argument is the lifetime in milliseconds that PushCacheHolder compares against
        // elapsed time; after it passes, the id reads as absent.
        String key = getChannelKey(channel);
        PushCacheHolder.getInstance().saveKeyValueForTime(key, pushId, 414254080L);
    }



    /**
     * Returns true when there is no unexpired cached id for the channel, or when the cached id
     * differs. For example, cached "a" with new "a" gives false, new "b" gives true, and an
     * expired entry gives true.
     */
    public boolean isPushIdChanged(String channel, String newPushId) {
        String key = getChannelKey(channel);

        String savedPushId = PushCacheHolder.getInstance().getValueForKey(key);
        if (StringUtils.isEmpty(savedPushId)) {
            return true;
        } else {
            if (newPushId.equals(savedPushId)) {
                return false;
            } else {
                return true;
            }
        }

    }

    /**
     * For example, channel "abc" maps to key "CHANNEL_abc".
     */
    private String getChannelKey(String channel) {
        return CHANNEL + "_" + channel;
    }

    /**
     * Falls back to appContext when the caller passes a null context; foreground or not, the same
     * showNotification call is made.
     */
    public void handleMessage(Context context, BJPushMessage msg) {
        Gson gson = new Gson();
        final PushModel pushModel = gson.fromJson(msg.message, PushModel.class);
        Context theContext = context;
        if (theContext == null) {
            theContext = appContext;
        }
        if (!CheckAppLaunchUtil.isRunningForeground(theContext)) {
            //当前应用不是在前台
            showNotification(theContext, msg);
        } else {
            //当前应用在前台，显示在通知栏里面
            showNotification(theContext, msg);
        }
    }

    //  获取未读消息数
    public int getUnread_message_number() {

        return unread_message_number;
    }

    /**
     * Parses the message JSON again. If the title is blank, the notification uses a fixed fallback
     * title.
     */
    public void showNotification(Context context, BJPushMessage bjPushMessage) {
        Gson gson = new Gson();
        final PushModel pushModel = gson.fromJson(bjPushMessage.message, PushModel.class);
        //新建通知栏
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setContentText(pushModel.getDescription());
        if (!StringUtils.isBlank(pushModel.getTitle()))
            builder.setContentTitle(pushModel.getTitle());
        else
            builder.setContentTitle("新消息通知");
        builder.setSmallIcon(R.drawable.small_top_logo);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_logo));

        builder.setTicker(pushModel.getDescription());
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setAutoCancel(Boolean.TRUE);
        // The tap is a broadcast to PushOnClickReceiver carrying the PushModel as the pushModel
        // extra, which that receiver reads with getSerializableExtra.
        final Intent intent = new Intent(context, PushOnClickReceiver.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("pushModel",pushModel);
        // A random request code from 0 to 9998 keeps this PendingIntent separate from earlier
        // ones. FLAG_UPDATE_CURRENT therefore overwrites another notification's extras only when
        // the codes match.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, new Random().nextInt(9999), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is also random in 0 to 9998, so a new message normally adds a
        // notification rather than replacing the last one.
        nm.notify(new Random().nextInt(9999), builder.build());
    }
}
