// Stand-in for the private Baijiahulian push SDK: base of the app's push receiver; turns the SDK's broadcasts
// (see BJPushManager) into onStarted and onReceivePushMessage.
package com.baijiahulian.common.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baijiahulian.common.push.BJPlatformType;
import com.baijiahulian.common.push.BJPushManager;
import com.baijiahulian.common.push.BJPushMessage;

public abstract class BJPushReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.baijiahulian.common.push.action.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String platformName = intent.getStringExtra(BJPushManager.EXTRA_PLATFORM);
        if (platformName == null) {
            return;
        }
        BJPlatformType platform = BJPlatformType.valueOf(platformName);
        if (BJPushManager.EVENT_STARTED.equals(intent.getStringExtra(BJPushManager.EXTRA_EVENT))) {
            onStarted(context, platform, intent.getStringExtra(BJPushManager.EXTRA_PUSH_ID),
                    intent.getStringExtra(BJPushManager.EXTRA_USER_DATA));
        } else if (BJPushManager.EVENT_MESSAGE.equals(intent.getStringExtra(BJPushManager.EXTRA_EVENT))) {
            BJPushMessage msg = new BJPushMessage();
            msg.platform = platform;
            msg.message = intent.getStringExtra(BJPushManager.EXTRA_MESSAGE);
            String type = intent.getStringExtra(BJPushManager.EXTRA_MESSAGE_TYPE);
            msg.type = type != null ? BJPushMessage.MessageType.valueOf(type) : BJPushMessage.MessageType.PassThrough;
            onReceivePushMessage(context, msg);
        }
    }

    protected abstract void onReceivePushMessage(Context context, BJPushMessage msg);

    public void onStarted(Context context, BJPlatformType platform, String pushId, String pushUserData) {
    }
}
