/*
 * Signs a user in with a phone number and SMS code, or binds a phone number to the current account
 * when launched with the button label 绑定. The intent extras read in initialize set the title, the
 * button label, the progress text and whether the protocol row shows; onClick then routes the main
 * button to login or bindPhone, and psw_forget to a code request. A code request starts
 * VerifyTimer, a background thread that posts countdown messages to handler, which relabels
 * psw_forget on the main thread. After a login the server's user, secret key and session key go
 * into static fields of ToutiaoApplication and into the local cache, and a bus event whose what is
 * -20001 closes the screen.
 */
package com.talrolor.xxtt;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;
import com.talrolor.api.ApiListener;
import com.talrolor.api.ClientHolder;
import com.talrolor.api.TouTiaoApi;
import com.talrolor.api.TouTiaoTopicApi;
import com.talrolor.api.common.Constants;
import com.talrolor.model.BusEvent;
import com.talrolor.model.my.UserModel;
import com.talrolor.model.reuslt.ResultLoginModel;
import com.talrolor.model.reuslt.ResultModel;
import com.talrolor.utils.AppCacheHolder;
import com.talrolor.utils.CustomeToast;
import com.talrolor.utils.MyGson;
import com.talrolor.utils.MyLog;
import com.talrolor.utils.StringUtils;
import com.talrolor.xxtt.base.BaseActivity;
import com.talrolor.xxtt.push.PushManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ToutiaoLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes sent from VerifyTimer to handler: the first is sent once for each remaining
     * second, the second once at the end to restore the button.
     */
    private static final int VERIFY_TIMER = 0x01;
    private static final int VERIFY_NORMAL = 0x02;

    private LinearLayout clear_layout;
    private LinearLayout clearpsw_layout;
    private LinearLayout protocolLayout;
    private EditText username;
    private EditText password;
    private TextView psw_forget;
    private Button login;
    private TextView protocolLink;
    private ProgressDialog dialog;

    /**
     * Label taken from the launching intent; the literal 绑定 switches both the main button and the
     * code request to the phone-binding flow. It stays empty when there are no extras, which means
     * plain login.
     */
    private String buttonContent = "";
    /**
     * Last lengths seen by the two text watchers; each watcher reads the other's value when it
     * decides the login button background.
     */
    private int username_length = 0;
    private int password_length = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        // Registering here and unregistering in onDestroy means receiver gets events only while
        // this activity exists.
        setContentView(R.layout.toutiao_activity_login, true, false, false);
        ToutiaoApplication.bus.register(this);
    }

    @Override
    protected void initView() {
        MobclickAgent.onEvent(this, "codeLoginClick");
        protocolLayout = (LinearLayout) findViewById(R.id.protocl);
        protocolLink = (TextView) findViewById(R.id.proctocol);
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        psw_forget = (TextView) findViewById(R.id.psw_forget);
        login = (Button) findViewById(R.id.login);
        clear_layout = (LinearLayout) findViewById(R.id.clear_layout);
        clearpsw_layout = (LinearLayout) findViewById(R.id.clearpsw_layout);
        clear_layout.setVisibility(View.GONE);
        clearpsw_layout.setVisibility(View.GONE);
        // initialize sets this dialog's message, so it relies on initView having run first. The
        // user cannot cancel it, so only dismissLoginDialog closes it.
        dialog = new ProgressDialog(mContext);
        dialog.setCancelable(false);
        username.requestFocus();
        // Opens the keyboard with focus already on the phone field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected void initialize() {
        setTitleText(this.getText(R.string.login) + "");
        setTitle2Text(this.getText(R.string.register) + "");
        // Without extras the default login and register titles remain, the button keeps its layout
        // text and buttonContent stays empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String title = bundle.getString("title");
            buttonContent = bundle.getString("button");
            // The progress text is the button label plus an in-progress suffix, so it names
            // whichever action this screen performs.
            dialog.setMessage(buttonContent + "中,请稍后");
            // The protocol row shows unless the protocl extra is false; a missing key counts as
            // true.
            boolean showProtocol = bundle.getBoolean("protocl", true);
            setTitleText(title);
            login.setText(buttonContent);
            protocolLayout.setVisibility(View.VISIBLE);
            if (!showProtocol) protocolLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initClickListener() {
        protocolLink.setOnClickListener(this);
        login.setOnClickListener(this);
        psw_forget.setOnClickListener(this);
        clear_layout.setOnClickListener(this);
        clearpsw_layout.setOnClickListener(this);
        addTextChangedListenerForUP();
    }

    @Override
    protected void initHttpListener() {

    }

    @Override
    protected void onClickRightLayout() {
        // Opens the registration screen from the title bar's right-hand area.
        Intent intent = new Intent(this, ToutiaoRegisterActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.proctocol: {
                Bundle bundle = new Bundle();
                bundle.putString("title", "用户协议");
                bundle.putString("url", Constants.AGREEMENT);
                startIntent(ToutiaoAgreementANDBriefActivity.class, bundle);
            }
            break;
            case R.id.login: {
                // Routes by the label: 绑定 binds the number to the signed-in account, any other
                // label signs in.
                if ("绑定".equals(buttonContent)) {
                    bindPhone();
                } else {
                    login();
                }
            }
            break;
            case R.id.psw_forget: {
                MyLog.i(TAG, "get_verify_code");
                // A code is requested only for an 11-character number. In bind mode the server is
                // first asked whether the number can be bound: status 0 lets the code request go
                // ahead, any other status has its message shown instead.
                if (username.getText().toString().trim().length() == 11) {
                    if ("绑定".equals(buttonContent)) {
                        TouTiaoTopicApi api = new TouTiaoTopicApi();
                        api.PhoneIsBind(username.getText().toString().trim(),
                                mContext, new ApiListener() {
                            @Override
                            public void onSuccess(Object result, String info) {
                                ResultModel model = (ResultModel) result;
                                if (model.getStatus().getCode() == 0) getCaptchaCode();
                                else CustomeToast.showToastNoRepeat(mContext, model.getStatus().getMsg());
                            }

                            @Override
                            public void onFailed(int errorCode, String info) {
                                CustomeToast.showToastNoRepeat(mContext, "网络异常");
                            }
                        });
                    } else getCaptchaCode();
                } else {
                    CustomeToast.showToastNoRepeat(ToutiaoLoginActivity.this, "请确认手机号输入正确");
                }
            }
            break;
            case R.id.clear_layout: {
                MyLog.i(TAG, "clear_username");
                username.getText().clear();
            }
            break;
            case R.id.clearpsw_layout: {
                MyLog.i(TAG, "clear_psw");
                password.getText().clear();
            }
        }
    }

    /**
     * Counts down from 59: posts VERIFY_TIMER with arg1 set to 59, 58, down to 1, one second
     * apart, then VERIFY_NORMAL, so the button stays locked for about 59 seconds. If sleep throws,
     * for example on an interrupt, the exception is only printed and VERIFY_NORMAL is not sent.
     */
    class VerifyTimer extends Thread {
        @Override
        public void run() {
            try {
                int time = 59;
                while (time > 0) {
                    Message msg = handler.obtainMessage();
                    msg.arg1 = time;
                    msg.what = VERIFY_TIMER;
                    handler.sendMessage(msg);
                    sleep(1000);
                    time--;
                }
                handler.sendEmptyMessage(VERIFY_NORMAL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isPhoneNumber(String mobile) {
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    /**
     * The handler is created while the activity is constructed, so handleMessage runs on the main
     * thread and may touch views even though VerifyTimer posts from its own thread. The null
     * checks cover messages handled while psw_forget has no view yet.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VERIFY_TIMER:
                    if (psw_forget != null) {
                        psw_forget.setClickable(false);
                        // Shows the resend text followed by the seconds left; for example, arg1 of
                        // 42 puts 42 after the text. Making it unclickable stops repeat requests
                        // during the countdown.
                        psw_forget.setText("" + mContext.getText(R.string.get_code_again) + msg.arg1);
                    }
                    break;
                case VERIFY_NORMAL:
                    if (psw_forget != null) {
                        psw_forget.setClickable(true);
                        psw_forget.setTextColor(mContext.getResources().getColor(R.color.tab_text_sel_c));
                        psw_forget.setText(mContext.getText(R.string.getVerifyCode));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void getCaptchaCode() {
        // Greys the button and starts the countdown before the request is sent, so the countdown
        // runs whether the request succeeds or fails.
        psw_forget.setTextColor(mContext.getResources().getColor(R.color.tab_text_n_c));
        new VerifyTimer().start();
        TouTiaoApi api = new TouTiaoApi();
        api.getCaptchaCode(username.getText().toString().trim(), this, new ApiListener() {
            @Override
            public void onSuccess(Object result, String info) {
                LogUtils.json(info);
                ResultModel model = (ResultModel) result;
                // A non-zero status code means the server refused to send a code, and its message
                // is shown; success is recorded only as an analytics event.
                if (model.getStatus().getCode() != 0)
                    CustomeToast.showToastNoRepeat(mContext, model.getStatus().getMsg());
                else MobclickAgent.onEvent(mContext, "codeSuccess");
            }

            @Override
            public void onFailed(int errorCode, String info) {
                CustomeToast.showToastNoRepeat(mContext, "网络异常");
            }
        });
    }

    public void bindPhone() {
        String un = username.getText().toString().trim();
        String ps = password.getText().toString().trim();
        Log.i(TAG, "username:" + un);

        // If either field is blank, nothing happens and no message is shown. The if-else below is
        // the body of this condition.
        if (!StringUtils.isBlank(un) && !StringUtils.isBlank(ps))
            if (un.length() != 11) CustomeToast.showToastNoRepeat(this, "请确认手机号输入正确");
            else {
                showLoginDialog();
                TouTiaoTopicApi api = new TouTiaoTopicApi();
                api.BindPhone(un, ps, this, new ApiListener() {
                    @Override
                    public void onSuccess(Object result, String info) {
                        ResultModel model = (ResultModel) result;
                        if (model.getStatus().getCode() == 0) {
                            CustomeToast.showToastNoRepeat(ToutiaoLoginActivity.this, "绑定成功");
                            // Only the in-memory user receives the new number here.
                            ToutiaoApplication.user.setPhoneNo(un);
                            finish();
                        } else
                            CustomeToast.showToastNoRepeat(mContext, model.getStatus().getMsg());
                        // Runs on both branches and closes the dialog opened by showLoginDialog,
                        // even after finish has been called.
                        dismissLoginDialog();
                    }
                    @Override
                    public void onFailed(int errorCode, String info) {
                        Toast.makeText(ToutiaoLoginActivity.this, info, Toast.LENGTH_SHORT).show();
                        dismissLoginDialog();
                    }
                });
            }
    }

    private void login() {
        String un = username.getText().toString().trim();
        String ps = password.getText().toString().trim();
        Log.i(TAG, "username:" + un);

        if (!StringUtils.isBlank(un) && !StringUtils.isBlank(ps))
            if (un.length() != 11) {
                CustomeToast.showToastNoRepeat(this, "请确认手机号输入正确");
            } else {
                showLoginDialog();
                // Both values are already trimmed. The dialog stays up until one of the callbacks
                // dismisses it.
                TouTiaoApi.loginByPhone(un.trim(), ps.trim(),
                        new ApiListener<ResultLoginModel>() {
                            @Override
                            public void onSuccess(ResultLoginModel result, String info) {
                                // With data present, a returned user is stored in the static
                                // ToutiaoApplication fields and written to the cache under user,
                                // secret_key and session_key, and push info is then sent; without
                                // a user the status message is shown instead. In both cases finish
                                // is called.
                                if (result.getData() != null) {
                                    UserModel user = result.getData().getUser();
                                    if (user != null) {
                                        ToutiaoApplication.user = result.getData().getUser();
                                        ToutiaoApplication.userId = String.valueOf((result.getData().getUser().getUserId()));
                                        ToutiaoApplication.secret_key = result.getData().getSecretKey();
                                        ToutiaoApplication.session_key = result.getData().getSessionKey();

                                        AppCacheHolder.getAppCacheHolder(mContext).saveKeyValue(
                                                "user", ClientHolder.gson.toJson(result.getData().getUser(), UserModel.class));//保存用户信息到本地
                                        AppCacheHolder.getAppCacheHolder(mContext).saveKeyValue("secret_key", ToutiaoApplication.secret_key);
                                        AppCacheHolder.getAppCacheHolder(mContext).saveKeyValue("session_key", ToutiaoApplication.session_key);
                                        CustomeToast.showToast(mContext, "登录成功");
                                        LogUtils.d(ToutiaoApplication.user);
                                        PushManager.getInstance().sendPushInfos();//推送信息给服务器
                                    } else
                                        CustomeToast.showIMAGEToast(mContext, result.getStatus().getMsg());
                                    finish();
                                }
                                // This check runs whether or not data was present. When isFirst is
                                // 1, a -20003 event is posted and the class-choice screen opens.
                                // Otherwise status 200007 reports an expired code, 200008 or
                                // 200006 a wrong code, and any other status closes the screen.
                                if (ToutiaoApplication.isFirst == 1) {
                                    BusEvent event = new BusEvent(-20003);
                                    ToutiaoApplication.bus.post(event);
                                    startIntent(TtChooseClassActivity.class);
                                    finish();
                                } else {
                                    if (result.getStatus().getCode() == 200007) {
                                        CustomeToast.showToast(mContext, "验证码超时,请重新获取");
                                    } else if (200008 == result.getStatus().getCode() || 200006 == result.getStatus().getCode()) {
                                        CustomeToast.showToastNoRepeat(ToutiaoLoginActivity.this, "验证码错误");
                                    } else finish();
                                }
                                dismissLoginDialog();
                            }

                            @Override
                            public void onFailed(int errorCode, String info) {
                                // A refused login hands on the server's JSON answer, whose own
                                // message is shown; a network failure hands on plain text.
                                ResultModel model = info.startsWith("{") ? MyGson.gson.fromJson(info, ResultModel.class) : null;
                                CustomeToast.showToastNoRepeat(ToutiaoLoginActivity.this, model == null ? info : model.getStatus().getMsg());
                                dismissLoginDialog();
                            }
                        });
            }
    }

    @Subscribe
    public void receiver(BusEvent event) {
        switch (event.getWhat()) {
            case -20001: {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToutiaoApplication.bus.unregister(this);
    }

    private void addTextChangedListenerForUP() {
        username.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Kept in a field so the password watcher can read it; 11 is also the length that
                // login and bindPhone require.
                username_length = editable.length();
                if (username_length == 11) {
                    psw_forget.setSelected(true);
                }
                if (username_length > 0) {
                    clear_layout.setVisibility(View.VISIBLE);
                } else {
                    clear_layout.setVisibility(View.GONE);
                }
                // The button looks active only with an 11-character number and a non-empty
                // password. For example, lengths 11 and 0 keep the plain background. Taps are not
                // blocked by this, since login and bindPhone do their own checks.
                if (username_length == 11 && password_length >= 1) {
                    login.setBackgroundResource(R.drawable.login_button_rectangle_circle_sel);
                } else {
                    login.setBackgroundResource(R.drawable.login_button_rectangle_circle);
                }
            }
        });
        password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirrors the username watcher: it updates password_length and the clear icon, and
                // applies the same rule for the button background (number of length 11, password
                // of length at least 1).
                password_length = editable.length();
                if (password_length > 0) {
                    clearpsw_layout.setVisibility(View.VISIBLE);
                } else {
                    clearpsw_layout.setVisibility(View.GONE);
                }
                if (username_length == 11 && password_length >= 1) {
                    login.setBackgroundResource(R.drawable.login_button_rectangle_circle_sel);
                } else {
                    login.setBackgroundResource(R.drawable.login_button_rectangle_circle);
                }
            }

        });
    }

    private void showLoginDialog() {
        // The null check guards against a call before initView has created the dialog.
        if (dialog != null) dialog.show();
    }

    private void dismissLoginDialog() {
        // The isShowing check makes a second dismiss do nothing, so both callbacks can call this
        // method without harm.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
