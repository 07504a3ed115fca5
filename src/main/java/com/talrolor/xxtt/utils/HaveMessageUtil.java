package com.talrolor.xxtt.utils;

import android.os.Handler;
import android.os.Looper;

import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoApi;
import com.talrolor.model.reuslt.ResultMsgUReadModel;
import com.talrolor.model.reuslt.data.MsgUnReadDataModel;
import com.talrolor.xxtt.ToutiaoApplication;

/**
 * 未读消息轮询：onCreate 后每 30 秒查询一次 message/unRead（http() 立即查询），onDestory 停止。
 * 结果交给 HaveMessageI；未登录或查询失败时 have 为 false。
 */
public class HaveMessageUtil {

    private static final long POLLING_INTERVAL = 30 * 1000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private HaveMessageI haveMessageI;
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            http();
            handler.postDelayed(this, POLLING_INTERVAL);
        }
    };

    public interface HaveMessageI {
        void haveMessage(boolean have, int systemNumber, int userNumber, int activityID);
    }

    public void setHaveMessageListener(HaveMessageI haveMessageI) {
        this.haveMessageI = haveMessageI;
    }

    public void onCreate() {
        handler.removeCallbacks(pollRunnable);
        handler.postDelayed(pollRunnable, POLLING_INTERVAL);
    }

    public void onDestory() {
        handler.removeCallbacks(pollRunnable);
    }

    public void http() {
        if (ToutiaoApplication.user == null) {
            notifyListener(false, 0, 0, 0);
            return;
        }
        TouTiaoApi.getMsgUnread(new ApiListener<ResultMsgUReadModel>() {
            @Override
            public void onSuccess(ResultMsgUReadModel result, String info) {
                MsgUnReadDataModel data = result.getData();
                if (data == null) {
                    notifyListener(false, 0, 0, 0);
                } else {
                    notifyListener(true, data.getSystem(), data.getUser(), data.getActivityId());
                }
            }

            @Override
            public void onFailed(int result, String info) {
                notifyListener(false, 0, 0, 0);
            }
        });
    }

    private void notifyListener(boolean have, int system, int user, int activityID) {
        if (haveMessageI != null) {
            haveMessageI.haveMessage(have, system, user, activityID);
        }
    }
}
