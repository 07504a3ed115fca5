/*
 * Shows the splash layout and starts push setup, then on a background thread sets up crash
 * reporting and checks the cached "isFirst" key to set ToutiaoApplication.isFirst. It waits until
 * at least sleepTime milliseconds have passed since initialize started, then opens the main screen
 * for returning users or the welcome screen for a first launch, and finishes.
 */
package com.talrolor.xxtt;

import android.content.Context;
import android.os.Bundle;

import com.tencent.bugly.crashreport.CrashReport;
import com.talrolor.utils.AppCacheHolder;
import com.talrolor.utils.MyLog;
import com.talrolor.utils.StringUtils;
import com.talrolor.xxtt.base.BaseActivity;
import com.talrolor.xxtt.push.PushManager;

public class ToutiaoSplashActivity extends BaseActivity {
    private static String TAG = "ToutiaoSplashActivity";
    private Context context;
    private long currentTime, startTime;
    /**
     * Minimum splash display time in milliseconds.
     */
    private long sleepTime = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.toutiao_start_splash_activity, false, false, false);
    }

    @Override
    protected void onClickRightLayout() {

    }

    @Override
    protected void initView() {
        context = this;
    }

    @Override
    protected void initialize() {
        startTime = System.currentTimeMillis();
        PushManager.getInstance().initPush();
        new Thread(new Runnable() {
            @Override
            public void run() {
                initBugLy();
                String isFirstJson = AppCacheHolder.getAppCacheHolder(mContext).getValueForKey("isFirst");
                MyLog.i(TAG, "isFirstJson:" + isFirstJson);
                // A blank cached value means the key was never stored, so this launch counts as
                // the first (1).
                if (StringUtils.isBlank(isFirstJson)) {
                    ToutiaoApplication.isFirst = 1;
                } else {
                    ToutiaoApplication.isFirst = 0;
                }
                MyLog.i(TAG, "ToutiaoApplication.isFirst:" + ToutiaoApplication.isFirst);
                //闪屏至少显示sleepTime
                currentTime = System.currentTimeMillis();
                // Elapsed work time is deducted from the wait: 500 ms of work leads to a 1500 ms
                // sleep, and more than 2000 ms leads to no sleep.
                long tempTime = currentTime - startTime;
                if (tempTime < sleepTime) {
                    try {
                        Thread.sleep(sleepTime - tempTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Navigation and finish run on the worker thread once the wait is over.
                if (ToutiaoApplication.isFirst == 0) {
                    startIntent(ToutiaoMainActivity.class);
                } else {
                    startIntent(WelcomeActivity.class);
                }
                finish();
            }
        }).start();
    }

    @Override
    protected void initClickListener() {

    }

    @Override
    protected void initHttpListener() {

    }

    public void initBugLy() {
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }
}
