/*
 * Receives the WeChat SDK callback after an authorization or share request and acts on it
 * according to the global flag ToutiaoApplication.WX_purpose, which is set before the request.
 * onCreate creates and registers the shared API object, then passes the launch Intent to
 * handleIntent, which calls back into onReq or onResp on this activity. onResp reads the auth
 * response and caches its code. It then logs in, binds the account, or reports a share count
 * through the app's API classes. Along the way it updates static ToutiaoApplication fields, the
 * AppCacheHolder cache and the event bus, and it closes the activity after every response.
 */
package com.talrolor.xxtt.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import com.apkfuns.logutils.LogUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.talrolor.api.ApiListener;
import com.talrolor.api.ClientHolder;
import com.talrolor.api.ThirdLoginAPI;
import com.talrolor.api.TouTiaoTopicApi;
import com.talrolor.model.BusEvent;
import com.talrolor.model.my.UserModel;
import com.talrolor.model.reuslt.ResultModel;
import com.talrolor.model.reuslt.data.LoginDataModel;
import com.talrolor.utils.AppCacheHolder;
import com.talrolor.utils.CustomeToast;
import com.talrolor.utils.MyGson;
import com.talrolor.utils.ToastUtils;
import com.talrolor.xxtt.ToutiaoApplication;
import com.talrolor.xxtt.ToutiaoMainActivity;
import com.talrolor.xxtt.TtChooseClassActivity;
import com.talrolor.xxtt.push.PushManager;

/**
 * 微信登录成功后回调回调回来数据
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private Context mContext;
    private ProgressDialog dialog;
    private String expires_in;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=WXEntryActivity.this;
        // This replaces the instance held in the static field, and the new instance handles the
        // intent below.
        ToutiaoApplication.api = WXAPIFactory.createWXAPI(this,
                "YOUR_WECHAT_APP_ID", true);
        ToutiaoApplication.api.registerApp("YOUR_WECHAT_APP_ID");
        ToutiaoApplication.api.handleIntent(getIntent(), this);

        LogUtils.d("onCreate");
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {

        // Instead of showing the message, this brings the app's own launch activity to the front.
        Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(iLaunchMyself);
        LogUtils.d(msg);
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        LogUtils.d(msg);
        // Only an app-extend media object is shown, as a short toast of its extInfo. A null
        // message and any other object type are ignored.
        if (msg != null && msg.mediaObject != null &&
                (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.d("onNewIntent");

    }


    @Override
    public void onReq(BaseReq baseReq) {
        LogUtils.d("onCreate");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The bind flag is set on every response, before the error code is checked, so failed or
        // cancelled replies set it too.
        ToutiaoApplication.isBIND_WX=true;
        LogUtils.d(baseResp);
        bundle = getIntent().getExtras();
        // The auth response is rebuilt from this activity's intent extras rather than taken from
        // baseResp. An errCode of 0 means the user approved and a code was issued.
        SendAuth.Resp resp = new SendAuth.Resp(bundle);
        if (resp.errCode == 0) {
            final String code = resp.code;
            // The auth code is cached before branching, so it is stored whatever WX_purpose holds.
            AppCacheHolder.getAppCacheHolder(this).saveKeyValue("WX_code",code);
            // WX_purpose picks the flow: 1 logs in with the code, 2 binds the code to the account,
            // 3 counts a share. Any other value only caches the code and closes.
            if (ToutiaoApplication.WX_purpose==1) {
                ThirdLoginAPI thirdLoginAPI = new ThirdLoginAPI();
                thirdLoginAPI.WXLogin(code, this, new ApiListener() {
                    @Override
                    public void onSuccess(Object data, String info) {
                        ResultModel resultModel = (ResultModel) data;
                        // Only status code 0 updates the session. Any other code skips every step
                        // here and just finishes.
                        if (resultModel.getStatus().getCode() == 0) {
                            AppCacheHolder.getAppCacheHolder(WXEntryActivity.this).saveKeyValue("WX_login",true);
                            // The user and keys are parsed again from the raw info string rather
                            // than read from resultModel.
                            LoginDataModel loginDataModel = MyGson.gson.fromJson(info, LoginDataModel.class);
                            UserModel user = loginDataModel.getUser();
                            // When the response carries no user, the static session fields and
                            // their cache entries keep their old values, while the navigation,
                            // toast and events below still run.
                            if (user != null) {
                                ToutiaoApplication.user = loginDataModel.getUser();
                                ToutiaoApplication.userId = String.valueOf(loginDataModel.getUser().getUserId());
                                ToutiaoApplication.secret_key = loginDataModel.getSecretKey();
                                ToutiaoApplication.session_key = loginDataModel.getSessionKey();

                                // The user is stored as JSON, and both keys are stored under fixed
                                // cache names.
                                AppCacheHolder.getAppCacheHolder(WXEntryActivity.this).saveKeyValue("user", ClientHolder.gson.toJson(loginDataModel.getUser(), UserModel.class));
                                AppCacheHolder.getAppCacheHolder(WXEntryActivity.this).saveKeyValue("secret_key", ToutiaoApplication.secret_key);
                                AppCacheHolder.getAppCacheHolder(WXEntryActivity.this).saveKeyValue("session_key", ToutiaoApplication.session_key);
                                PushManager.getInstance().sendPushInfos();
                            }
                            if(ToutiaoApplication.WX_isJumpMain==1){
                                // The flag is cleared before navigating, so a later login does not
                                // open the main or category screen again unless the flag is set
                                // anew.
                                ToutiaoApplication.WX_isJumpMain=0;
                                // When isFirst is 1, the category chooser opens after event -20003
                                // is posted. Otherwise the main activity opens.
                                if(ToutiaoApplication.isFirst==1){
                                    BusEvent busEvent= new BusEvent(-20003);
                                    ToutiaoApplication.bus.post(busEvent);
                                    startActivity(new Intent(WXEntryActivity.this,TtChooseClassActivity.class));

                                }else{
                                    startActivity(new Intent(WXEntryActivity.this, ToutiaoMainActivity.class));
                                }
                            }
                            CustomeToast.showIMAGEToast(WXEntryActivity.this,"登录成功");
                            // Event -999 is posted after every successful login, whether or not a
                            // screen was opened.
                            BusEvent busEvents = new BusEvent(-999);
                            ToutiaoApplication.bus.post(busEvents);

                            if(ToutiaoApplication.isFirst==1){
                                BusEvent busEvent= new BusEvent(-20003);
                                ToutiaoApplication.bus.post(busEvent);
                            }
                        }
                        finish();
                    }

                    @Override
                    public void onFailed(int result, String info) {
                        finish();
                    }
                });
            }
            if (ToutiaoApplication.WX_purpose==2) {
                ThirdLoginAPI thirdLoginAPI = new ThirdLoginAPI();
                thirdLoginAPI.WXBind(code, this, new ApiListener() {
                    @Override
                    public void onSuccess(Object data, String info) {
                        ResultModel resultModel = (ResultModel) data;
                        // On a non-zero status, the server's message text is shown instead of the
                        // success toast.
                        if (resultModel.getStatus().getCode() == 0) {
                             LogUtils.d(resultModel.getStatus());
                            CustomeToast.showIMAGEToastNoRepeat(WXEntryActivity.this,"绑定微信成功");
                        } else {
                            CustomeToast.showToastNoRepeat(WXEntryActivity.this, resultModel.getStatus().getMsg());
                        }
                        finish();
                    }

                    @Override
                    public void onFailed(int result, String info) {
                        finish();
                    }
                });
            }
            if (ToutiaoApplication.WX_purpose==3){
                // When topicId is 0, no share-count request is sent, but the success toast below
                // is still shown.
                if (ToutiaoApplication.topicId != 0) {
                    // The listener shows its toasts through mContext because it runs after the
                    // request returns.
                    new TouTiaoTopicApi().ShareAdd(ToutiaoApplication.topicId, ToutiaoApplication.feedId, mContext, new ApiListener() {
                        @Override
                        public void onSuccess(Object data, String info) {
                            ResultModel resultModel = (ResultModel) data;
                            if (resultModel.getStatus().getCode() == 0) {
                                LogUtils.d("分享计数成功");
                            } else {
                                ToastUtils.showToast(mContext, resultModel.getStatus().getMsg());
                            }

                        }

                        @Override
                        public void onFailed(int result, String info) {
                            ToastUtils.showToast(mContext, "无法连接网络");
                        }
                    });
                }
                CustomeToast.showIMAGEToastNoRepeat(this,"分享成功");
            }
        } else {
            finish();
        }
        // This line runs on every path right after any request is issued, so the activity is
        // already finishing when its listeners run.
        finish();
    }
}
