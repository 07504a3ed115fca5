/*
 * Asks the user to confirm logging out: cancel just closes the screen, while out sends a logout
 * request, wipes the user and both keys from the application fields and the cache, broadcasts bus
 * event -26 and closes. Push unbinding runs only inside the logout success callback, but the local
 * wipe runs in the click handler itself, whatever the request returns.
 */
package com.talrolor.xxtt;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.apkfuns.logutils.LogUtils;
import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoApi;
import com.talrolor.api.TouTiaoTopicApi;
import com.talrolor.model.BusEvent;
import com.talrolor.model.reuslt.ResultModel;
import com.talrolor.utils.AppCacheHolder;
import com.talrolor.utils.MyLog;

public class TtOutActivity extends Activity implements View.OnClickListener {
	private static final String TAG="TtOutActivity";
	private LinearLayout out,cancel;
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before super.onCreate and setContentView because
		// Android rejects window features once content has been added.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.toutiao_activity_out);
		initView();
		init();
	}

	private void initView() {
		out = (LinearLayout) this.findViewById(R.id.out);
		cancel = (LinearLayout) this.findViewById(R.id.cancel);
		out.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}
	private void init() {
		
	}



	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.cancel:
			finish();
			break;
			
		case R.id.out:
			TouTiaoApi.logout(new ApiListener() {
				@Override
				public void onSuccess(Object object, String info) {
					// 解除推送绑定
					MyLog.i(TAG, "logout success:info:"+info);
					TouTiaoTopicApi toutiaotopic = new TouTiaoTopicApi();
					// Unbinding is chained on logout success only; after a failed logout nothing
					// further is sent, and neither callback touches the screen.
					toutiaotopic.PushunBind(TtOutActivity.this, new ApiListener(){
						@Override
						public void onSuccess(Object object, String info) {
							ResultModel resultModel = (ResultModel) object;
							if(resultModel.getStatus().getCode() == 0){
								LogUtils.d("接除绑定");
							}
						}
						
						@Override
						public void onFailed(int result, String info) {
							
						}
					});
				}

				@Override
				public void onFailed(int result, String info) {
					
				}
			});
			// These resets sit outside the callbacks, so the session is cleared locally even if
			// the request fails; cache keys are overwritten with empty strings rather than
			// removed.
			ToutiaoApplication.user = null;
			ToutiaoApplication.session_key = "";
			ToutiaoApplication.secret_key = "";
			AppCacheHolder.getAppCacheHolder(TtOutActivity.this).saveKeyValue("user", "");
			AppCacheHolder.getAppCacheHolder(TtOutActivity.this).saveKeyValue("session_key", "");
			AppCacheHolder.getAppCacheHolder(TtOutActivity.this).saveKeyValue("secret_key", "");
			// TtSettingActivity finishes itself on receiving what -26, so both screens close
			// together.
			BusEvent busEvent = new BusEvent(-26);
			ToutiaoApplication.bus.post(busEvent);
			finish();
			break;
			
		default:
			break;
		}
	}
}
