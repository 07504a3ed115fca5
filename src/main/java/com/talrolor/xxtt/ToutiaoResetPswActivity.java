/*
 * Second reset-password step: shows the resetp2 layout, titles the screen with the reset_psw
 * string and closes on back. It attaches no listeners and makes no API calls.
 */
package com.talrolor.xxtt;

import android.os.Bundle;

import com.talrolor.xxtt.base.BaseActivity;

/**
 * 用户重置密码设置Activity
 */
public class ToutiaoResetPswActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState, String tag) {
		this.setContentView(R.layout.toutiao_activity_resetp2,true,false,false);
	}

	@Override
	protected void initView() {
		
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

}
