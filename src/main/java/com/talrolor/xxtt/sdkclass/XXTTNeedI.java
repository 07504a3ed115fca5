/*
 * Callbacks the host app implements for the SDK: sharing with a boolean outcome reported through
 * ShareResult, supplying a device id, and opening the host's login or login-prompt screens.
 */
package com.talrolor.xxtt.sdkclass;

import android.app.Activity;

import com.talrolor.utils.ShareUtile;

public interface XXTTNeedI {

    /**
     * 跳转到宿主App的分享页面
     */
    void socialShare(ShareUtile.ShareType code, ShareUtile.ShareInfoBean bean,ShareResult shareResult);

    interface ShareResult{
         void shareResult(boolean result);
    }

    /***
     * 宿主要给出设备编号
     */
    String getDeviceId();


    /***
     * 跳转到宿主的登录界面
     */
    void jumperLoginActivity(Activity activity);

    /***
     * 需要跳转到宿主的登录提示 页面
     */
    void jumperLoginPrompt(Activity activity);
}
