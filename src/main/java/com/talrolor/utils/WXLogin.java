/*
 * Sends a WeChat authorisation code to the server to bind WeChat to the current account, and shows
 * a non-repeating toast when the server answers with status code 0.
 */
package com.talrolor.utils;

import android.content.Context;

import com.apkfuns.logutils.LogUtils;
import com.talrolor.api.ApiListener;
import com.talrolor.api.ThirdLoginAPI;
import com.talrolor.model.reuslt.ResultModel;

public class WXLogin {
    public static void WXLogin(String code, final Context context) {

    }

    public static void WXBind(String code, final Context context) {
        ThirdLoginAPI api = new ThirdLoginAPI();
        api.WXBind(code, context, new ApiListener() {
            @Override
            public void onSuccess(Object result, String method) {
                ResultModel resultModel = (ResultModel) result;
                // Only code 0 produces feedback; other codes and network failures show nothing to
                // the user.
                if (resultModel.getStatus().getCode() == 0) {
                    CustomeToast.showToastNoRepeat(context, "绑定微信成功");
                    LogUtils.d(resultModel.getStatus());
                }
            }

            @Override
            public void onFailed(int type, String data) {

            }
        });
    }
}
