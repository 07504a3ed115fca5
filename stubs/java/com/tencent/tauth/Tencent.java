// Stand-in for the Tencent QQ connect SDK: QQ sign-in without a QQ client. login() signs in the device's QQ account
// (its open id is made once and kept) with a fresh access token and answers on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

import java.util.Locale;
import java.util.UUID;

public class Tencent {
    private final Context context;
    private final QQToken token;

    private Tencent(String appId, Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("tencent_qq_standin", Context.MODE_PRIVATE);
        String openId = prefs.getString("openid", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
            prefs.edit().putString("openid", openId).apply();
        }
        final JSONObject result = new JSONObject();
        try {
            result.put("ret", 0);
            result.put("openid", openId);
            result.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US));
            result.put("expires_in", "7776000");
        } catch (Exception ignored) {
            // put with non-null keys does not fail
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(result);
            }
        });
        return 0;
    }

    /** No login page is started, so there is never an activity result to hand on. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }
}
