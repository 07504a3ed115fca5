// Stand-in for the private Baijiahulian push SDK: gives each started platform a push id and delivers its events to the
// app's push receivers as broadcasts to the app's own package (action BJPushReceiver.ACTION, or
// BJXiaomiBaseMessageReceiver.ACTION for Xiaomi) with the extras below.
package com.baijiahulian.common.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.baijiahulian.common.push.receiver.BJPushReceiver;
import com.baijiahulian.common.push.xiaomi.BJXiaomiBaseMessageReceiver;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

public class BJPushManager {
    /** Extra: what happened, EVENT_STARTED or EVENT_MESSAGE. */
    public static final String EXTRA_EVENT = "bjpush_event";
    public static final String EVENT_STARTED = "started";
    public static final String EVENT_MESSAGE = "message";
    /** Extra: BJPlatformType name(). */
    public static final String EXTRA_PLATFORM = "bjpush_platform";
    /** Extras of EVENT_STARTED. */
    public static final String EXTRA_PUSH_ID = "bjpush_push_id";
    public static final String EXTRA_USER_DATA = "bjpush_user_data";
    /** Extras of EVENT_MESSAGE: the text and the BJPushMessage.MessageType name(). */
    public static final String EXTRA_MESSAGE = "bjpush_message";
    public static final String EXTRA_MESSAGE_TYPE = "bjpush_message_type";

    private static final String TAG = "BJPush";
    private static BJPushManager instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final Map<BJPlatformType, BJPushOptions> options = new EnumMap<BJPlatformType, BJPushOptions>(BJPlatformType.class);

    private BJPushManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences("bjpush", Context.MODE_PRIVATE);
    }

    public static synchronized BJPushManager getInstance(Context context) {
        if (instance == null) {
            instance = new BJPushManager(context);
        }
        return instance;
    }

    public void init(BJPlatformType type, BJPushOptions pushOptions) {
        options.put(type, pushOptions != null ? pushOptions : new BJPushOptions());
    }

    /** Registers with the platform: its push id is made once and kept; the app's receiver gets onStarted. */
    public void start(BJPlatformType type) {
        String pushId = getPushId(type);
        if (pushId == null) {
            pushId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key(type), pushId).apply();
        }
        log(type, "started, push id " + pushId);
        Intent intent = newIntent(type, EVENT_STARTED);
        intent.putExtra(EXTRA_PUSH_ID, pushId);
        intent.putExtra(EXTRA_USER_DATA, "");
        context.sendBroadcast(intent);
    }

    /** The platform's push id, or null before the platform was first started. */
    public String getPushId(BJPlatformType type) {
        return prefs.getString(key(type), null);
    }

    /** The platform side: the platform hands a message to the app (its receiver gets onReceivePushMessage). */
    public void sendMessage(BJPlatformType type, String message, BJPushMessage.MessageType messageType) {
        log(type, messageType + ": " + message);
        Intent intent = newIntent(type, EVENT_MESSAGE);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_MESSAGE_TYPE, messageType.name());
        context.sendBroadcast(intent);
    }

    private Intent newIntent(BJPlatformType type, String event) {
        Intent intent = new Intent(type == BJPlatformType.Xiaomi ? BJXiaomiBaseMessageReceiver.ACTION : BJPushReceiver.ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_EVENT, event);
        intent.putExtra(EXTRA_PLATFORM, type.name());
        return intent;
    }

    private static String key(BJPlatformType type) {
        return "push_id_" + type.name();
    }

    private void log(BJPlatformType type, String text) {
        BJPushOptions o = options.get(type);
        if (o != null && o.isDebugMode()) {
            Log.d(TAG, type.name() + " " + text);
        }
    }
}
