/*
 * Starts third-party login through WeChat, QQ or Sina Weibo. WeChat login sends an authorisation
 * request through the WeChat SDK and records in static ToutiaoApplication fields that the pending
 * response is for login. QQ login hands off to QQLoginActivity. Weibo login authorises through
 * ShareSDK, then sends the account data to the server and stores the returned user and session
 * keys in ToutiaoApplication and the app cache.
 */
package com.talrolor.utils;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.talrolor.api.ApiListener;
import com.talrolor.api.ClientHolder;
import com.talrolor.api.ThirdLoginAPI;
import com.talrolor.api.common.ConstantKey;
import com.talrolor.model.BusEvent;
import com.talrolor.model.my.UserModel;
import com.talrolor.model.reuslt.ResultModel;
import com.talrolor.model.reuslt.data.LoginDataModel;
import com.talrolor.xxtt.QQLoginActivity;
import com.talrolor.xxtt.ToutiaoApplication;
import com.talrolor.xxtt.push.PushManager;

import java.util.HashMap;

public class ThirdLoginUtils {

    /**
     * Creates and registers the API object and stores it in ToutiaoApplication.api. It sets
     * WX_purpose to 1, a value the ShareUtile WeChat methods set to 3, then sends a SendAuth
     * request with user info scope. sendReq only dispatches the request, and the result does not
     * come back through this method.
     */
    public static void WeixinLogin(Context context) {
        ToutiaoApplication.api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID",true);
        ToutiaoApplication.api.registerApp("YOUR_WECHAT_APP_ID");
        ToutiaoApplication.WX_purpose=1;
        ToutiaoApplication.WX_isJumpMain=0;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        ToutiaoApplication.api.sendReq(req);
    }

    /**
     * The isLoadUserInfo extra asks QQLoginActivity to load user info after login; the context
     * must be able to start activities.
     */
    public static void QQLogin(Context context) {
        Intent mqq=new Intent(context, QQLoginActivity.class);
        mqq.putExtra("isLoadUserInfo", true);
        context.startActivity(mqq);
    }

    public static void WeiboLogin(final Context context) {
        ShareSDK.initSDK(context);
        MyLog.d("weibo");
        Platform weibo = ShareSDK.getPlatform(context,SinaWeibo.NAME);
        // Clearing the stored account first forces a new authorisation instead of reusing an
        // earlier token.
        weibo.removeAccount();
        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, final int i, HashMap<String, Object> hashMap) {
                MyLog.d(i);
                MyLog.d(platform.getName());
                MyLog.d(platform.getDb().getExpiresIn());
                MyLog.d(platform.getDb().getUserIcon());
                MyLog.d(platform.getDb().getUserName());
                // Passes the token as both of the first two arguments, then the user id and expiry
                // converted to strings, the user name and the icon.
                new ThirdLoginAPI().WEIBoLogin(platform.getDb().getToken(), platform.getDb().getToken(),
                        String.valueOf(platform.getDb().getUserId()),String.valueOf(platform.getDb().getExpiresIn()),
                        platform.getDb().getUserName(),platform.getDb().getUserIcon(),
                        context, new ApiListener() {
                            @Override
                            public void onSuccess(Object response, String info) {
                                MyLog.d("dd");
                                ResultModel resultModel = (ResultModel) response;
                                // Status code 0 means the server accepted the login; any other
                                // code shows the server's message.
                                if (resultModel.getStatus().getCode() == 0) {
                                    CustomeToast.showToastNoRepeat(ToutiaoApplication.getContext(), "登录成功");
                                    // info is parsed again as LoginDataModel to get the user and
                                    // keys. A null user still counts as a failure and shows the
                                    // status message.
                                    LoginDataModel loginDataModel = MyGson.gson.fromJson(info, LoginDataModel.class);
                                    if (loginDataModel.getUser() != null) {
                                        // In-memory state is set before it is persisted and before
                                        // the bus event, so subscribers reacting to
                                        // BUS_LOGIN_USER_EVENT already see the new user and keys.
                                        ToutiaoApplication.user = loginDataModel.getUser();
                                        ToutiaoApplication.userId = String.valueOf(loginDataModel.getUser().getUserId());
                                        ToutiaoApplication.secret_key = loginDataModel.getSecretKey();
                                        ToutiaoApplication.session_key = loginDataModel.getSessionKey();
                                        //存储user信息
                                        AppCacheHolder.getAppCacheHolder().saveKeyValue("user", ClientHolder.gson.toJson(loginDataModel.getUser(), UserModel.class));
                                        AppCacheHolder.getAppCacheHolder().saveKeyValue("secret_key", ToutiaoApplication.secret_key);
                                        AppCacheHolder.getAppCacheHolder().saveKeyValue("session_key", ToutiaoApplication.session_key);
                                        PushManager.getInstance().sendPushInfos();
                                        ToutiaoApplication.bus.post(new BusEvent(ConstantKey.BUS.BUS_LOGIN_USER_EVENT));
                                    } else {
                                        CustomeToast.showIMAGEToast(ToutiaoApplication.getContext(), resultModel.getStatus().getMsg());
                                    }
                                } else {
                                    CustomeToast.showToastNoRepeat(ToutiaoApplication.getContext(), resultModel.getStatus().getMsg());
                                }
                            }

                            @Override
                            public void onFailed(int result, String info) {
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
        // The listener and the SSO setting are applied before authorize, which starts the flow and
        // reports back through the listener.
        weibo.SSOSetting(false);
        weibo.authorize();
    }

}
