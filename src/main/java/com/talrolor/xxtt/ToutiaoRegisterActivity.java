/*
 * Registration screen that collects an 11-character username, a password and a verification code,
 * and sends them to TouTiaoApi. Three text watchers keep a length counter per field, and those
 * counters decide whether each clear button shows, what color the code link has and which
 * background the register button uses. register() and the code-request click check the same
 * counters again before calling the API. Requesting a code starts a background countdown thread
 * that posts to the main-thread Handler, which rewrites the link each second and restores it at
 * the end. initView must run before initialize and initClickListener, because both use the views
 * it looks up.
 */
package com.talrolor.xxtt;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoApi;
import com.talrolor.model.reuslt.ResultModel;
import com.talrolor.utils.MyLog;
import com.talrolor.utils.StringUtils;
import com.talrolor.xxtt.base.BaseActivity;

/**
 * 用户注册Activity
 */
public class ToutiaoRegisterActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Tappable areas that empty their field; initialize hides them and the watchers show them only
	 * while the field has text.
	 */
	private LinearLayout clear_layout,clearver_layout,clearpsw_layout;
	private Button register;
	private EditText username, password, verifyCode;
	private TextView get_verify_code;
	/**
	 * Lengths of the untrimmed field text, written only by the afterTextChanged watchers; every
	 * enable check reads these rather than the views.
	 */
	private int username_length = 0;
	private int password_length = 0;
	private int verify_length = 0;
	/**
	 * Message codes: VERIFY_TIMER carries the seconds left in arg1, and VERIFY_NORMAL resets the
	 * link.
	 */
	private static final int VERIFY_TIMER = 1;
	private static final int VERIFY_NORMAL = 2;

	/**
	 * Made with no Looper argument on the main thread, so it handles messages on the UI thread
	 * even when VerifyTimer sends them from its own thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case VERIFY_TIMER:
				if (get_verify_code != null) {
					// With arg1 = 59 the link reads the get_code_again text followed directly by
					// "59".
					get_verify_code.setText("" + getText(R.string.get_code_again)	+ msg.arg1);
				}
				break;
			case VERIFY_NORMAL:
				if (get_verify_code != null) {
					// Puts back the highlight color and the original label once the countdown
					// ends.
					get_verify_code.setTextColor(getResources().getColor(R.color.tab_text_sel_c));
					get_verify_code.setText(getText(R.string.getVerifyCode));
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState, String tag) {
		this.setContentView(R.layout.toutiao_activity_register,true,false,false);
	}

	@Override
	protected void initView() {
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		verifyCode = (EditText) findViewById(R.id.verifyCode);
		register = (Button) findViewById(R.id.register);
		get_verify_code = (TextView) findViewById(R.id.get_verify_code);
		clear_layout = (LinearLayout) findViewById(R.id.clear_layout);
		clearver_layout = (LinearLayout) findViewById(R.id.clearver_layout);
		clearpsw_layout = (LinearLayout) findViewById(R.id.clearpsw_layout);
	}

	@Override
	protected void initialize() {
		clear_layout.setVisibility(View.GONE);
		clearver_layout.setVisibility(View.GONE);
		clearpsw_layout.setVisibility(View.GONE);
		username.requestFocus();
		// Opens the soft keyboard at start, so the focused username field is ready for typing.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		this.setTitleText("" + getText(R.string.register));

	}

	@Override
	protected void initClickListener() {
		clear_layout.setOnClickListener(this);
		clearver_layout.setOnClickListener(this);
		clearpsw_layout.setOnClickListener(this);
		register.setOnClickListener(this);
		get_verify_code.setOnClickListener(this);
		// Attaches the watchers here, after initView has filled the fields they use.
		addTextChangedListenerForUP();
	}

	@Override
	protected void initHttpListener() {

	}

	@Override
	protected void onClickBack() {
		finish();

	}

	@Override
	protected void onClickRightLayout() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.clear_layout:
				MyLog.i(TAG, "clear_username");
				username.getText().clear();
				break;
			case R.id.clearpsw_layout:
				password.getText().clear();
				break;
			case R.id.register:
				register();
				break;
			case R.id.get_verify_code:
				MyLog.i(TAG, "get_verify_code");
				// A click with any other username length does nothing. The link is greyed here and
				// stays grey until VERIFY_NORMAL or the next username edit.
				if (username_length == 11) {
					get_verify_code.setTextColor(getResources().getColor(R.color.tab_text_n_c));
					// The countdown starts before the request returns and runs whatever the
					// result.
					new VerifyTimer().start();
					// Asks the server to send the code, as the login screen does.
					new TouTiaoApi().getCaptchaCode(username.getText().toString().trim(), this, new ApiListener() {
						@Override
						public void onSuccess(Object object, String result) {
							// Status code 0 counts as success and shows nothing; any other code
							// shows the server's message.
							ResultModel resultModel = (ResultModel) object;
							if (resultModel.getStatus().getCode() != 0)
								Toast.makeText(mContext, resultModel.getStatus().getMsg(), Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFailed(int result, String info) {
							Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
						}
					});
				}
				break;
			case R.id.clearver_layout:
				MyLog.i(TAG, "clear_verity");
				verifyCode.getText().clear();
				break;
		}
	}

	private void register() {
		// Only the code is trimmed. Four spaces give verify_length 4 but are blank after trimming,
		// so the isBlank check rejects them.
		String verifyCode_str = verifyCode.getText().toString().trim();
		// Same thresholds as changeRegisterStatus plus the blank check; if any fails, the method
		// returns without any message.
		if (username_length == 11 && password_length >= 6
				&& !StringUtils.isBlank(verifyCode_str)
				&& verify_length >= 4) {
			final String username_str = username.getText().toString();
			final String password_str = password.getText().toString();
			MyLog.i(TAG, "username:" + username_str);
			MyLog.i(TAG, "verifyCode:" + verifyCode_str);
			TouTiaoApi.register(new ApiListener() {
				@Override
				public void onSuccess(Object object, String result) {
					ResultModel resultModel = (ResultModel)object;
					// Both branches show the server's message, so the user sees the result either
					// way.
					if(resultModel.getStatus().getCode() == 0)
					{
						Toast.makeText(mContext, resultModel.getStatus().getMsg(), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(mContext, resultModel.getStatus().getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				@Override
				public void onFailed(int result, String info) {
					Toast.makeText(mContext,info, Toast.LENGTH_SHORT).show();
				}
			},username_str,password_str,verifyCode_str);
		}
	}

	/**
	 * 监听输入框字符长度
	 */
	private void addTextChangedListenerForUP() {
		username.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Typing the 11th character sets the length to 11 and highlights the code link;
				// deleting one character greys it again.
				username_length = s.length();
				if (username_length > 0) {
					clear_layout.setVisibility(View.VISIBLE);
				} else {
					clear_layout.setVisibility(View.GONE);
				}
				if (username_length == 11) {
					get_verify_code.setTextColor(getResources().getColor(R.color.tab_text_sel_c));
				} else {
					get_verify_code.setTextColor(getResources().getColor(R.color.tab_text_n_c));
				}
				changeRegisterStatus();

			}
		});
		password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				password_length = s.length();
				if (password_length > 0) {
					clearpsw_layout.setVisibility(View.VISIBLE);
				} else {
					clearpsw_layout.setVisibility(View.GONE);
				}
				changeRegisterStatus();

			}
		});
		
		verifyCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				verify_length = s.length();
				if (verify_length > 0) {
					clearver_layout.setVisibility(View.VISIBLE);
				} else {
					clearver_layout.setVisibility(View.GONE);
				}
				changeRegisterStatus();

			}
		});
	}

	/**
	 * Changes only the background; the button stays clickable, and register() repeats the check.
	 */
	private void changeRegisterStatus() {
		if (username_length == 11 && password_length >= 6
				&& verify_length >= 4) {
			register.setBackgroundResource(R.drawable.login_button_rectangle_circle_sel);
		} else {
			register.setBackgroundResource(R.drawable.login_button_rectangle_circle);
		}
	}

	/**
	 * Sends VERIFY_TIMER for 59 down to 1, one per second, then VERIFY_NORMAL. An exception such
	 * as an interrupt ends the loop before VERIFY_NORMAL is sent, so the link keeps its last
	 * countdown text.
	 */
	class VerifyTimer extends Thread{
		@Override
		public void run() {
			try {
				int i = 59;
				while (i > 0) {
					// obtainMessage takes a Message from the shared pool, one for each tick.
					Message msg = handler.obtainMessage();
					msg.arg1 = i;
					msg.what = VERIFY_TIMER;
					handler.sendMessage(msg);
					sleep(1000);
					i--;
				}
				handler.sendEmptyMessage(VERIFY_NORMAL);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
