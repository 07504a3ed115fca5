/*
 * Receives push platform callbacks. Every message is logged, and pass-through messages go to
 * PushManager.handleMessage for display. Each onStarted report triggers a server bind only when
 * the reported push id differs from the cached one.
 */
package com.talrolor.xxtt.push;

import android.content.Context;

import com.baijiahulian.common.push.BJPlatformType;
import com.baijiahulian.common.push.BJPushMessage;
import com.baijiahulian.common.push.receiver.BJPushReceiver;
import com.google.gson.Gson;
import com.talrolor.model.PushModel;
import com.talrolor.utils.CheckAppLaunchUtil;
import com.talrolor.utils.MyLog;

public class PushMessageReceiver extends BJPushReceiver {
    private static final String TAG = PushMessageReceiver.class.getSimpleName();


    @Override
    protected void onReceivePushMessage(Context context, BJPushMessage msg) {
        MyLog.e(TAG,msg.platform.name() + ":" + msg.message);
        // A parse failure is caught and leaves pushModel null. It feeds only the log lines, so
        // handing off pass-through messages still happens.
        PushModel pushModel = null;
        try {
            Gson gson = new Gson();
            pushModel = gson.fromJson(msg.message, PushModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only pass-through messages lead to a notification here; arrived notifications are just
        // logged and clicks take no action.
        if (msg.type == BJPushMessage.MessageType.PassThrough) {//透传
            if (pushModel != null && pushModel.getCustom_content() != null) {
                MyLog.e(TAG,msg.platform.name() + "上报" + pushModel.getDescription() + pushModel.getCustom_content().getJump() + pushModel.getCustom_content().getPushType());
            }
            PushManager.getInstance().handleMessage(context, msg);

        } else if (msg.type == BJPushMessage.MessageType.NotificationMessageArrived) {//通知
            if (pushModel != null) {
                MyLog.e(TAG,msg.platform.name() + "上报" + pushModel.getDescription());
            }

        } else if (msg.type == BJPushMessage.MessageType.NotificationClick) {//消息点击
            if(CheckAppLaunchUtil.isRunningForeground(context)){
            }

        }
    }

    @Override
    public void onStarted(Context context, BJPlatformType platform, String pushId, String pushUserData) {
        MyLog.e(TAG,platform.name() + pushId + ":" + pushUserData);
       // Skipping unchanged ids avoids a bind request on every start while the cached id is still
       // valid.
       if( PushManager.getInstance().isPushIdChanged(platform.getName(),pushId)){
           PushManager.getInstance().sendPushInfo(platform);
       }
    }

}
