/*
 * Debug screen whose views are bound by ButterKnife and which listens on the application's Otto
 * bus. initView binds the fields and registers for bus events, and onDestroy unregisters. testBt1
 * shows a ThirdLoginPOP anchored at itself, and an Integer event of 88 on the bus calls
 * WXLogin.WXLogin with ToutiaoApplication.WX_code.
 */
package com.talrolor.xxtt;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.apkfuns.logutils.LogUtils;
import com.squareup.otto.Subscribe;
import com.talrolor.utils.ThirdLoginPOP;
import com.talrolor.utils.WXLogin;
import com.talrolor.xxtt.base.BaseActivity;

public class TestActivity extends BaseActivity {

	@Bind(R.id.default_bt)
	Button defaultBt;
	@Bind(R.id.back)
	ImageView back;
	@Bind(R.id.back_layout)
	LinearLayout backLayout;
	@Bind(R.id.title)
	TextView title;
	@Bind(R.id.title2)
	TextView title2;
	@Bind(R.id.right_img)
	ImageView rightImg;
	@Bind(R.id.right_layout)
	RelativeLayout rightLayout;
	@Bind(R.id.line)
	View line;
	@Bind(R.id.titlebar)
	RelativeLayout titlebar;
	@Bind(R.id.test_bt1)
	Button testBt1;
	@Bind(R.id.edit1)
	EditText edit1;
	@Bind(R.id.test)
	Button test;
	@Bind(R.id.online)
	Button online;
	@Bind(R.id.develop)
	Button develop;
	
	EditText edit;
	@Override
	protected void initClickListener() {
		// testBt1 is set by ButterKnife.bind in initView, so this must run after initView.
		testBt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new ThirdLoginPOP(testBt1, TestActivity.this).ShowAtlocation();
			}
		});
	}

	@Override
	protected void initHttpListener() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState, String tag) {
		setContentView(R.layout.test_activity, true, false, false);
	}

	@Override
	protected void initView() {
		ButterKnife.bind(this);
		// Pairs with the unregister in onDestroy; without it the bus would keep holding and
		// delivering to a destroyed activity.
		ToutiaoApplication.bus.register(this);
	}

	@Override
	protected void initialize() {
		setTitleText("测试调试界面");

	}

	@Override
	protected void onClickRightLayout() {

	}

	@Subscribe
	public void wx_login(Integer code){
		// Otto delivers every posted Integer here; only 88 starts the login call, and all other
		// values are ignored.
		if(code==88){
			LogUtils.d("test");
			WXLogin.WXLogin(ToutiaoApplication.WX_code, this);
		}
	}	
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        ToutiaoApplication.bus.unregister(this);
    }
}
