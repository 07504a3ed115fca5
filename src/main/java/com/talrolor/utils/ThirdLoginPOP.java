/*
 * A bottom popup offering four sign-in routes: Weibo through ShareSDK authorisation, WeChat
 * through an SDK auth request, QQ through QQLoginActivity, and phone through ToutiaoLoginActivity.
 * Every tap logs an analytics event and dismisses the popup. Callers build it with an anchor view
 * and an Activity context, may call setISshowLogin, and then call ShowAtlocation, which dims the
 * activity window; dismissal restores the window and clears the anchor's selected state. A
 * successful Weibo login stores the user and keys in ToutiaoApplication and the app cache, sends
 * push info and posts a bus event.
 */
package com.talrolor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.apkfuns.logutils.LogUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.talrolor.api.ApiListener;
import com.talrolor.api.ClientHolder;
import com.talrolor.api.ThirdLoginAPI;
import com.talrolor.model.BusEvent;
import com.talrolor.model.my.UserModel;
import com.talrolor.model.reuslt.ResultModel;
import com.talrolor.model.reuslt.data.LoginDataModel;
import com.talrolor.xxtt.QQLoginActivity;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.ToutiaoApplication;
import com.talrolor.xxtt.ToutiaoLoginActivity;
import com.talrolor.xxtt.push.PushManager;

import java.util.HashMap;

public class ThirdLoginPOP extends PopupWindow {
    private View view;
    LinearLayout weixinLl;
    LinearLayout weiboLl;
    LinearLayout qqLl;
    LinearLayout phoneLl;
    private View layout;
    /**
     * This must be an Activity, because backgroundAlpha casts it to reach the window.
     */
    private Context context;
    private boolean isSHowLogin = false;
    private TextView login_;
    /**
     * Holds the most recent WeChat auth request; each WeChat tap replaces it.
     */
    private SendAuth.Req req;

    public ThirdLoginPOP(final View layout, final Context context) {
        super(context);
        this.layout = layout;
        this.context = context;
        ShareSDK.initSDK(context);
        // The anchor stays selected while the popup exists; the dismiss listener sets it back to
        // unselected.
        layout.setSelected(true);
        view = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.pop_thrid_login, null);
        weixinLl = (LinearLayout) view.findViewById(R.id.weixin_ll);
        weiboLl = (LinearLayout) view.findViewById(R.id.weibo_ll);
        qqLl = (LinearLayout) view.findViewById(R.id.qq_ll);
        phoneLl = (LinearLayout) view.findViewById(R.id.phone_ll);
        login_ = (TextView) view.findViewById(R.id.login_);
        weiboLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                MobclickAgent.onEvent(context, "sinaLoginClick");
                LogUtils.d("weibo");
                final Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                // Removing the stored account forces a fresh authorisation instead of reusing a
                // cached Weibo login.
                weibo.removeAccount();
                weibo.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        LogUtils.d(i);
                        LogUtils.d(platform.getName());
                        LogUtils.d(platform.getDb().getExpiresIn());
                        LogUtils.d(platform.getDb().getUserIcon());
                        LogUtils.d(platform.getDb().getUserName());
                        ThirdLoginAPI api = new ThirdLoginAPI();
                        // Passes the token, the expiry converted to a string and the user name,
                        // with null for the other three arguments.
                        api.WEIBoLogin(platform.getDb().getToken(), null, null, String.valueOf(platform.getDb().getExpiresIn()), platform.getDb().getUserName(), null, context, new ApiListener() {
                            @Override
                            public void onSuccess(Object result, String method) {
                                // Keeps the session as the QQ and WeChat logins do.
                                if (((ResultModel) result).getStatus().getCode() != 0) return;
                                // The login data is parsed from the second argument's JSON text; a
                                // null user ends the handler with nothing stored.
                                LoginDataModel data = MyGson.gson.fromJson(method, LoginDataModel.class);
                                if (data.getUser() == null) return;
                                ToutiaoApplication.user = data.getUser();
                                ToutiaoApplication.userId = String.valueOf(data.getUser().getUserId());
                                ToutiaoApplication.secret_key = data.getSecretKey();
                                ToutiaoApplication.session_key = data.getSessionKey();
                                // The same values are also written to AppCacheHolder under the
                                // keys user, secret_key and session_key, with the user serialised
                                // as Gson JSON.
                                AppCacheHolder.getAppCacheHolder(context).saveKeyValue("user", ClientHolder.gson.toJson(data.getUser(), UserModel.class));
                                AppCacheHolder.getAppCacheHolder(context).saveKeyValue("secret_key", data.getSecretKey());
                                AppCacheHolder.getAppCacheHolder(context).saveKeyValue("session_key", data.getSessionKey());
                                PushManager.getInstance().sendPushInfos();
                                // This is posted last, after the statics and cache are updated, so
                                // anything reacting to the event already finds the new session in
                                // place.
                                ToutiaoApplication.bus.post(new BusEvent(-999));
                            }

                            @Override
                            public void onFailed(int type, String data) {

                            }
                        });

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                weibo.SSOSetting(false);
                weibo.authorize();
            }
        });
        // The WeChat API object is created and registered when the popup is built, so it is ready
        // before a WeChat tap sends its request. It is kept in a static, so it outlives the popup.
        ToutiaoApplication.api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER", true);
        ToutiaoApplication.api.registerApp("WX_APP_ID_PLACEHOLDER");
        weixinLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "wechatLoginClick");
                dismiss();
                // These statics are set before sendReq so they are already stored when the WeChat
                // reply arrives; this path uses purpose 1, while sharing uses 3.
                ToutiaoApplication.WX_purpose = 1;
                ToutiaoApplication.WX_isJumpMain = 0;
                req = new SendAuth.Req();
                // The snsapi_userinfo scope asks WeChat for a code that grants access to the
                // user's profile.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                ToutiaoApplication.api.sendReq(req);
            }
        });
        qqLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "qqloginClick");
                dismiss();
                Intent intent = new Intent(context, QQLoginActivity.class);
                intent.putExtra("isLoadUserInfo", true);
                context.startActivity(intent);
            }
        });
        phoneLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "codeLoginClick");
                dismiss();
                Intent intent = new Intent(context, ToutiaoLoginActivity.class);
                intent.putExtra("title", "登录");
                intent.putExtra("button", "登录");
                intent.putExtra("protocl", true);
                context.startActivity(intent);
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                layout.setSelected(false);
                backgroundAlpha(1f);
            }
        });
        // Compares the touch's y with the top of the R.id.ll child: with a top of 200, a release
        // at y 350 dismisses the popup and a release at y 120 does not. Returning true consumes
        // every touch on the content view.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.ll).getTop();
                int y = (int) event.getY();
                LogUtils.d(y);
                LogUtils.d(height);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimationFadeTop_Bottom);
        // A background drawable, even a fully transparent one, lets the focusable popup be
        // dismissed by outside touches and the back key on older Android releases.
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);


    }

    /**
     * 设置新背景参数
     */
    public void  backgroundAlpha(float  bgAlpha)
    {
        // Changes the alpha of the whole activity window, for example 0.5 while the popup shows
        // and 1 after dismissal; a non-Activity context makes the cast throw.
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0 - 1.0
        ((Activity)context).getWindow().setAttributes(lp);
    }

    /**
     * Returns this, so the call can be chained before ShowAtlocation.
     */
    public ThirdLoginPOP setISshowLogin(boolean isSHowLogin) {
        this.isSHowLogin = isSHowLogin;
        return this;
    }

    public void ShowAtlocation() {
        MobclickAgent.onEvent(context, "Evokeloginauthority");
        // The login_ text is shown when isSHowLogin is false, which is the default, and hidden
        // when it is true.
        if (!isSHowLogin) {
            login_.setVisibility(View.VISIBLE);
        } else {
            login_.setVisibility(View.GONE);
        }
        // The popup is anchored to the layout's window at the bottom and centred horizontally; the
        // window is dimmed only after it shows.
        showAtLocation(layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        backgroundAlpha(0.5f);
    }
}
