/*
 * Runs QQ sign-in and then either logs in to the server with the QQ profile or binds QQ to the
 * current account. initialize reads isLoadUserInfo and isJumpMain from the extras, creates the
 * Tencent client and starts login; the answer returns through onActivityResult to BaseUiListener.
 * When ret is 0, the open id and token are stored on the client. If isLoadUserInfo is set,
 * UserInfoListener fetches the nickname and avatar and sends them with the token to
 * ThirdLoginAPI.QQLogin; otherwise the token goes to QQBind. A login the server accepts fills
 * ToutiaoApplication's user and keys, caches them, may open the next screen and posts a bus event.
 */
package com.talrolor.xxtt;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.talrolor.api.ApiListener;
import com.talrolor.api.ClientHolder;
import com.talrolor.api.ThirdLoginAPI;
import com.talrolor.model.BusEvent;
import com.talrolor.model.my.UserModel;
import com.talrolor.model.reuslt.ResultModel;
import com.talrolor.model.reuslt.data.LoginDataModel;
import com.talrolor.utils.AppCacheHolder;
import com.talrolor.utils.CustomeToast;
import com.talrolor.utils.MyGson;
import com.talrolor.utils.MyLog;
import com.talrolor.utils.StringUtils;
import com.talrolor.xxtt.push.PushManager;

import org.json.JSONObject;

/**
 * QQ登陆
 */
public class QQLoginActivity extends Activity {
    private static String TAG = QQLoginActivity.class.getSimpleName();
    private Tencent mTencent;
    /**
     * openID, accessToken and expires come from the QQ login answer and are reused by both the
     * bind and the login request.
     */
    private String openID;
    private Context mContext;
    private  String avatar;
    /**
     * Set from the profile answer; if either stays blank, a failure toast is shown.
     */
    private String nickName;
    private  String accessToken;
    private String expires;
    /**
     * true leads to the profile fetch and server login, false to the QQ bind.
     */
    private Boolean isLoadUserInfo;
    private BaseUiListener loginListener;
    /**
     * Decides whether a successful server login opens a next screen; it stays false when the extra
     * is absent.
     */
    private Boolean isJumpMain = false;
    private ProgressDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toutiao_qq_login_activity);
        initialize();
    }

    protected void initialize() {
        mContext=this;
        Bundle extras =getIntent().getExtras();
        if(extras!=null){
            // Bundle.getBoolean without a default gives false when the key is missing.
            isLoadUserInfo=extras.getBoolean("isLoadUserInfo");
            isJumpMain = extras.getBoolean("isJumpMain",false);
        }
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        loginListener = new BaseUiListener();
        mTencent.login(this, "all", loginListener);
        LogUtils.d("QQLoginActivity---start");
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11101: request code of the QQ login page
        if (requestCode == 11101) {
            // handleResultData hands the returned intent to loginListener, which then gets
            // onComplete, onError or onCancel.
            Tencent.handleResultData(data, loginListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * QQ登录回调：成功后保存令牌，再获取用户昵称和头像登录，或绑定QQ
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            doComplete((JSONObject) response);
        }

        @Override
        public void onError(UiError e) {
            LogUtils.d("onError:" + "code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail);
            CustomeToast.showToastNoRepeat(mContext, e.errorDetail);
            // A login error shows two toasts, errorDetail first and then errorMessage.
            Toast.makeText(mContext, e.errorMessage.toString(), Toast.LENGTH_LONG).show();
            finish();
        }

        @Override
        public void onCancel() {
            CustomeToast.showToastNoRepeat(mContext, "取消");
            LogUtils.d("onCancel");
            finish();
        }

        protected void doComplete(JSONObject values) {
            try {
                // A non-zero ret stores nothing and falls through to finish; a missing key throws
                // and takes the catch path.
                int ret = values.getInt("ret");
                if (ret == 0) {
                    openID = values.getString("openid");
                    accessToken = values.getString("access_token");
                    expires = values.getString("expires_in");

                    // The open id and token go onto the client before getQQToken, so the profile
                    // request carries them.
                    mTencent.setOpenId(openID);
                    mTencent.setAccessToken(accessToken, expires);
                    if (isLoadUserInfo) {
                        QQToken qqToken = mTencent.getQQToken();
                        UserInfo info = new UserInfo(getApplicationContext(), qqToken);
                        info.getUserInfo(new UserInfoListener());
                    } else {
                        // Status code 0 sets RESULT_OK before finishing. Any other code shows the
                        // server message and finishes without a result, which Activity reports as
                        // RESULT_CANCELED. A request failure sets RESULT_CANCELED explicitly.
                        new ThirdLoginAPI().QQBind(accessToken, openID, expires, mContext, new ApiListener() {
                            @Override
                            public void onSuccess(Object o, String s) {
                                ResultModel resultModel = (ResultModel) o;
                                if (resultModel.getStatus().getCode() == 0) {
                                    CustomeToast.showIMAGEToastNoRepeat(mContext, "绑定QQ成功");
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    CustomeToast.showIMAGEToast(mContext, resultModel.getStatus().getMsg());
                                    finish();
                                }

                            }

                            @Override
                            public void onFailed(int i, String s) {
                                setResult(RESULT_CANCELED);
                                finish();
                            }
                        });
                        // The bind's listener finishes this screen when the server answers, after
                        // its result is set.
                        return;
                    }


                }
            } catch (Exception e) {
                finish();
            }
            // finish runs on every path but a started bind, including right after the profile
            // request is started; the listeners also call finish when they complete.
            finish();
        }
    }

    /**
     * Handles the QQ profile answer and passes its nickname and figureurl_qq_2 picture, together
     * with the stored token, to the server login.
     */
    private class UserInfoListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            if (o != null) {
                CustomeToast.showToastNoRepeat(mContext, "登录成功");
                try {
                    JSONObject jo = (JSONObject) o;
                    // The value is not used, but a missing ret throws into the empty catch, so no
                    // login request is sent.
                    jo.getInt("ret");
                    System.out.println("json=" + jo);
                    nickName = jo.getString("nickname");
                    avatar = jo.getString("figureurl_qq_2");

                    new ThirdLoginAPI().QQLogin(accessToken, openID, expires, jo.getString("nickname"), jo.getString("figureurl_qq_2"), mContext, new ApiListener() {
                        @Override
                        public void onSuccess(Object o, String s) {
                            ResultModel resultModel = (ResultModel) o;
                            if (resultModel.getStatus().getCode() == 0) {
                                // The status is read from the ResultModel in o, while the user and
                                // keys come from parsing the raw body s a second time as
                                // LoginDataModel.
                                LoginDataModel loginDataModel = MyGson.gson.fromJson(s, LoginDataModel.class);
                                if (loginDataModel.getUser() != null) {
                                    // The session goes into ToutiaoApplication's static fields,
                                    // and the user JSON and both keys are saved in AppCacheHolder
                                    // under user, secret_key and session_key.
                                    ToutiaoApplication.user = loginDataModel.getUser();
                                    ToutiaoApplication.userId = String.valueOf(loginDataModel.getUser().getUserId());
                                    ToutiaoApplication.secret_key = loginDataModel.getSecretKey();
                                    ToutiaoApplication.session_key = loginDataModel.getSessionKey();
                                    //保存数据
                                    AppCacheHolder.getAppCacheHolder(mContext).saveKeyValue("user", ClientHolder.gson.toJson(loginDataModel.getUser(), UserModel.class));
                                    AppCacheHolder.getAppCacheHolder(mContext).saveKeyValue("secret_key", ToutiaoApplication.secret_key);
                                    AppCacheHolder.getAppCacheHolder(mContext).saveKeyValue("session_key", ToutiaoApplication.session_key);
                                    // Called only after the new keys are set and saved.
                                    PushManager.getInstance().sendPushInfos();
                                    MyLog.i(TAG, "secret_key saved");
                                    MyLog.i(TAG, "session_key saved");

                                } else {
                                    // Code 0 without a user shows the message, but the flow below
                                    // still runs, including the screen jump and the bus event.
                                    CustomeToast.showIMAGEToast(mContext, resultModel.getStatus().getMsg());
                                }
                            } else {
                                // A refused login saves no user: no next screen and no login event.
                                CustomeToast.showIMAGEToast(mContext, resultModel.getStatus().getMsg());
                                finish();
                                return;
                            }
                            if(isJumpMain){
                                // No cached isFirst value posts event -20003 and opens
                                // TtChooseClassActivity; any cached value opens
                                // ToutiaoMainActivity.
                                String isFirstJson = AppCacheHolder.getAppCacheHolder(mContext).getValueForKey("isFirst");
                                if(StringUtils.isBlank(isFirstJson)) {
                                    BusEvent busEvent = new BusEvent(-20003);
                                    ToutiaoApplication.bus.post(busEvent);
                                    startActivity(new Intent(QQLoginActivity.this, TtChooseClassActivity.class));
                                } else {
                                    startActivity(new Intent(QQLoginActivity.this, ToutiaoMainActivity.class));
                                }
                            }
                            // Posted once the server has accepted the login.
                            BusEvent busEvents = new BusEvent(-999);
                            ToutiaoApplication.bus.post(busEvents);
                            finish();
                        }

                        @Override
                        public void onFailed(int i, String s) {
                            finish();
                        }
                    });

                    LogUtils.json(jo.toString());
                } catch (Exception e) {

                }

                finish();//  输出用户信息后销毁登陆页面
            }
            // Also runs when o is null or parsing failed early, because nickName and avatar are
            // then still unset.
            if (StringUtils.isBlank(nickName) || StringUtils.isBlank(avatar)) {
                CustomeToast.showToastNoRepeat(mContext, "获取昵称头像失败");
            }
        }

        @Override
        public void onError(UiError e) {
            LogUtils.d("onError:" + "code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail);
            // Unlike the login listener, a profile error shows only errorMessage.
            Toast.makeText(mContext, e.errorMessage.toString(), Toast.LENGTH_LONG).show();
            finish();
        }

        @Override
        public void onCancel() {
            CustomeToast.showToastNoRepeat(mContext, "取消");
            LogUtils.d("onCancel");
            finish();
        }
    }
}
