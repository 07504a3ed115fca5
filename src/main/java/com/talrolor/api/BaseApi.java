/*
 * Posts signed parameters to a path under a fixed base URL, parses the JSON reply and reports the
 * outcome to an ApiListener. On success the whole reply becomes a ResultModel and its "data" field
 * becomes a string; both go to the listener unless the status code is 100002. For that code the
 * stored login state is cleared, a BusEvent is posted, a logout request is sent, and the caller's
 * listener gets no callback at all. Any transport failure or unparseable body reaches the listener
 * as onFailed(-1, ...).
 */
package com.talrolor.api;

import android.content.Context;

import com.apkfuns.logutils.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.talrolor.model.BusEvent;
import com.talrolor.model.reuslt.ResultModel;
import com.talrolor.utils.AppCacheHolder;
import com.talrolor.utils.CustomeToast;
import com.talrolor.utils.MyGson;
import com.talrolor.utils.MyLog;
import com.talrolor.xxtt.ToutiaoApplication;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseApi {
    /**
     * These three fields belong to the BaseApi instance, not to the request, so every DoPost
     * callback on the same instance overwrites the same values.
     */
    private ResultModel resultModel;
    private String resultString;
    private JSONObject json;
    private String TAG = "BaseApi";

    public void DoPost(Context context, final String Url,
            final MyRequestParam myRequestParam, final ApiListener listener) {
        final String url = "http://api.example/" + Url;
        new ApiManager().post(context, url, myRequestParam, new AsyncHttpResponseHandler(){

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    byte[] responseBody) {
                // new String uses the platform default charset to turn the body bytes into text.
                final String result = new String(responseBody);
                MobclickAgent.onEvent(context, "request_success");
                // Reset first so the catch block can tell whether parsing got as far as a
                // JSONObject.
                json = null;
                try {
                    LogUtils.d(url);
                    LogUtils.d(myRequestParam.toString());
                    LogUtils.json(result);
                    json = new JSONObject(result);
                    resultModel = MyGson.gson.fromJson(json.toString(),
                            ResultModel.class);
                    // getString throws JSONException when "data" is missing, and the catch block
                    // handles that case.
                    resultString = json.getString("data");
                } catch (JSONException e) {
                    // If the JSONObject was built but "data" was missing, the model is parsed
                    // again and resultString stays null; if the body was not JSON, json is null
                    // and resultModel becomes null, which leads to onFailed below.
                    resultModel = json == null ? null : MyGson.gson.fromJson(json.toString(),
                            ResultModel.class);
                    resultString = null;
                    LogUtils.d(resultModel);
                    e.printStackTrace();
                } finally {
                    if(resultModel!=null){
                        // resultModel.getStatus() is not null-checked, so a reply without a status
                        // object fails here.
                        switch (resultModel.getStatus().getCode()) {
                        // account logged in on another device
                        case 100002: {
                            CustomeToast.showToastNoRepeat(
                                    ToutiaoApplication.getContext(), "您的帐号已经在别处登录~");
                            // Clearing memory and the persisted cache together means
                            // MyRequestParam stops sending sessionKey and signs with the device-ID
                            // fallback from now on.
                            ToutiaoApplication.user = null;
                            ToutiaoApplication.session_key = "";
                            ToutiaoApplication.secret_key = "";
                            AppCacheHolder.getAppCacheHolder(
                                    ToutiaoApplication.getContext()).saveKeyValue(
                                    "user", "");
                            AppCacheHolder.getAppCacheHolder(
                                    ToutiaoApplication.getContext()).saveKeyValue(
                                    "session_key", "");
                            AppCacheHolder.getAppCacheHolder(
                                    ToutiaoApplication.getContext()).saveKeyValue(
                                    "secret_key", "");
                            BusEvent event = new BusEvent(-26);
                            ToutiaoApplication.bus.post(event);
                            // The logout request is built after the keys are cleared, so it is
                            // signed as a logged-out client.
                            TouTiaoApi.logout(new ApiListener() {

                                @Override
                                public void onSuccess(Object result, String info) {
                                    LogUtils.d(url + "logout success:info:");
                                    MyLog.i(TAG, "logout success:info:" + info);
                                }

                                @Override
                                public void onFailed(int result, String info) {

                                }
                            });
                            break;
                        }
                        default:
                            // Every status code other than 100002 reaches onSuccess, including
                            // server error codes, so listeners must check resultModel's status
                            // themselves.
                            listener.onSuccess(resultModel, resultString);
                            break;
                        }
                    }else{
                        listener.onFailed(-1, "网络连接异常");
                        LogUtils.e("Result is null");
                    }
                    
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    byte[] responseBody, Throwable error) {
                MobclickAgent.onEvent(ToutiaoApplication.getContext(), "request_fail");
                // The HTTP status is only logged; the listener always receives -1.
                listener.onFailed(-1, "网络连接异常");
                LogUtils.e(url + "  ERROR_CODE " + statusCode);
            }
            
        });
        
    }

}
