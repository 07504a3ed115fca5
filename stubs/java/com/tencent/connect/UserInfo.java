// Stand-in for the Tencent QQ connect SDK: the QQ profile of the signed-in account, answered on the main thread.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final JSONObject info = new JSONObject();
        try {
            info.put("ret", 0);
            info.put("nickname", "QQ用户");
            info.put("figureurl_qq_2", "http://img.example/qq_head.png");
            info.put("gender", "男");
        } catch (Exception ignored) {
            // put with non-null keys does not fail
        }
        final boolean signedIn = token != null && token.isSessionValid();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (signedIn) {
                    listener.onComplete(info);
                } else {
                    listener.onError(new UiError(100030, "未登录", "no open id or access token"));
                }
            }
        });
    }
}
