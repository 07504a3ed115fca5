/*
 * First reset-password step: the user types an 11-character username, a watcher tracks its length
 * and highlights the next-step button, and a click opens ToutiaoResetPswActivity only at that
 * length. The Intent carries no extras, so the next screen does not get the typed value.
 */
package com.talrolor.xxtt;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talrolor.xxtt.base.BaseActivity;

public class ToutiaoResetPswPhoneNoActivity extends BaseActivity implements View.OnClickListener{

	private EditText username;
	private Button nextStep;
	private int username_length = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState, String tag) {
		this.setContentView(R.layout.toutiao_activity_resetp1,true,false,false);
	}

	@Override
	protected void initView() {
		username = (EditText) findViewById(R.id.username);
		nextStep = (Button) findViewById(R.id.next_step);
		// The listener and watcher are set in initView, right after the lookups, and
		// initClickListener stays empty.
		nextStep.setOnClickListener(this);
		addTextChangedListenerForUP();
	}

	@Override
	protected void initialize() {
		this.setTitleText("" + mContext.getText(R.string.reset_psw));
	}

	@Override
	protected void initClickListener() {
		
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
				// 11 characters select the highlighted background; any other length, including 0,
				// restores the plain one.
				username_length = s.length();
				if (username_length == 11) {
					nextStep.setBackgroundResource(R.drawable.login_button_rectangle_circle_sel);
				} else {
					nextStep.setBackgroundResource(R.drawable.login_button_rectangle_circle);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_step:
			// The highlight only changes the look; this check is what allows moving on. At 10
			// characters a click does nothing.
			if(username_length == 11)
			{
				Intent intent = new Intent(this,ToutiaoResetPswActivity.class);
				startActivity(intent);
			}
			break;
		}
	}
}
