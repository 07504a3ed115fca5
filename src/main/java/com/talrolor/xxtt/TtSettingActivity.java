/*
 * Settings screen on BaseActivity: it shows and clears the file cache size, toggles push through
 * the server, opens the about page and the logout confirmation. Push state comes from cache key
 * isPush, where only "0" means off and any other or missing value means on; the field, icon and
 * cache change together, and only after the server accepts. It listens on the application bus from
 * onCreate until onDestroy so that logout event -26 closes it.
 */
package com.talrolor.xxtt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoApi;
import com.talrolor.model.BusEvent;
import com.talrolor.utils.AppCacheHolder;
import com.talrolor.utils.CustomeToast;
import com.talrolor.utils.FileCache;
import com.talrolor.utils.MyLog;
import com.talrolor.xxtt.base.BaseActivity;

public class TtSettingActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout out_layout;
	@Bind(R.id.push_img)
	ImageView push_img;
	@Bind(R.id.clear_load)
	ImageView clear_load;
	@Bind(R.id.item2_ar)
	ImageView item2_ar;
	@Bind(R.id.clear_num)
	TextView clear_num;
	@Bind(R.id.clear_layout)
	RelativeLayout clear_layout;
	@Bind(R.id.aboutus)
	RelativeLayout aboutus;
	private FileCache fileCache;
	/**
	 * Starts true so a missing isPush value is treated as on; changePush reads it to pick the
	 * request to send.
	 */
	private boolean isPush = true;

	@Override
	protected void onCreate(Bundle savedInstanceState, String tag) {

		setContentView(R.layout.toutiao_activity_setting, true, false, false);
		// Binding must follow setContentView, since the bound fields are looked up in that layout
		// and are null until then.
		ButterKnife.bind(this);
		clear_load.setVisibility(View.GONE);
		fileCache = new FileCache(this);
		// Integer division truncates: a folder size of 2047 shows as 1M, and anything under 1024
		// shows 0M.
		long l = fileCache.getFolderSize() / 1024;
		clear_num.setText(l + "M");

		String push = AppCacheHolder.getAppCacheHolder(mContext).getValueForKey("isPush");
		
		MyLog.i(TAG, "isPush:"+push);
		// Only the exact string "0" turns push off; null, "1" or anything else keeps the default
		// on state and icon.
		if("0".equals(push)){
			isPush = false;
			push_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_off_n));
		}else{
			push_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_on_p));
		}
		
		// Paired with unregister in onDestroy so the bus holds no reference to a destroyed
		// activity.
		ToutiaoApplication.bus.register(this);
	}

	@Override
	protected void initView() {
		out_layout = (LinearLayout) super.findViewById(R.id.out_layout);
		out_layout.setOnClickListener(this);
	}

	@Override
	protected void initialize() {
		setTitleText("设置");
		// Checked once at setup; with no logged-in user the logout entry is hidden.
		if(ToutiaoApplication.user == null){
			out_layout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initClickListener() {

	}

	@Override
	protected void initHttpListener() {

	}

	@Override
	protected void onClickRightLayout() {
		finish();
	}

	protected void onDestroy() {
		super.onDestroy();
		ToutiaoApplication.bus.unregister(this);
	}

	@Subscribe
	public void receiverMsg(BusEvent busEvent) {
		// 判断是那个事件
		if (busEvent.getWhat() == -26) {
			finish();
		}
	}
	
	@OnClick(R.id.push_img)
	public void changePush(){
		// Requests the opposite of the current state: 0 turns push off, 1 turns it on.
		if(isPush){
			sendPost(0);
		}else{
			sendPost(1);
		}
	}
	
	private void sendPost(final int isOn){
		TouTiaoApi.switchMsg(isOn,new ApiListener() {
			@Override
			public void onSuccess(Object object, String info) {
				// State, icon and cache change only on success; on failure everything stays as it
				// was and a login prompt is shown.
				if (isOn==0) {
					isPush = false;
					push_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_off_n));
					AppCacheHolder.getAppCacheHolder(mContext).saveKeyValue("isPush", "0");
					CustomeToast.showToastNoRepeat(TtSettingActivity.this, "关闭推送成功");
				} else {
					push_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_on_p));
					AppCacheHolder.getAppCacheHolder(mContext).saveKeyValue("isPush", "1");
					CustomeToast.showToastNoRepeat(TtSettingActivity.this, "打开推送成功");
					isPush = true;
				}
			}
			@Override
			public void onFailed(int result, String info) {
				CustomeToast.showToastNoRepeat(mContext, "请登录访问");
			}
		});
	}

	@OnClick(R.id.aboutus)
	public void aboutus(){
		startIntent(AboutUsActivity.class, null);
	}
	
	@OnClick(R.id.clear_layout)
	public void clearLayout(){
		// 清空缓存
		fileCache.clear();
		item2_ar.setVisibility(View.GONE);
		clear_num.setVisibility(View.GONE);
		clear_load.setVisibility(View.VISIBLE);

		// 设置旋转
		Animation rotateAnimation = new RotateAnimation(0f, 359f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(1000);
		// Duration 1000 ms with 10 repeats could spin for 11 seconds, but the handler below stops
		// it after 2000 ms.
		rotateAnimation.setRepeatCount(10);// 设置循环
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setRepeatMode(Animation.INFINITE);// 设置重复类型
		clear_load.setAnimation(rotateAnimation);
		rotateAnimation.start();
		// After two seconds the spinner is replaced and the size label set to "0M" directly,
		// without measuring the folder again.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				clear_load.clearAnimation();
				clear_load.setVisibility(View.GONE);
				clear_num.setVisibility(View.VISIBLE);
				clear_num.setText("0M");
				item2_ar.setVisibility(View.VISIBLE);
				CustomeToast.showIMAGEToast(mContext, "清除成功");
			}
		}, 2000);
	}
	
	/**
	 * Only out_layout, wired in initView, comes through here; the other clicks arrive through the
	 * bound annotated methods.
	 */
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.out_layout:
			intent = new Intent(this, TtOutActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
