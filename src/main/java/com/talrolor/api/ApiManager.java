/*
 * Sends GET or POST requests through one shared BJNetworkUtil client and turns its typed callbacks
 * into AsyncHttpResponseHandler calls. post and get write the URL and HTTP method into the
 * caller's RequestParams, pack context, params and handler into an HttpTask, and hand it to
 * doTask. doTask makes sure the shared client exists, then starts the request and forwards the
 * result string or the HTTP error code.
 */
package com.talrolor.api;

import android.content.Context;

import com.baijiahulian.common.network.BJNetworkUtil;
import com.baijiahulian.common.network.INetRequestListener;
import com.baijiahulian.common.network.NetResponseError;
import com.baijiahulian.common.network.RequestCall;
import com.baijiahulian.common.network.RequestParams;
import com.baijiahulian.common.network.model.BaseStringModel;

import java.util.Map;

public class ApiManager {
    /**
     * Shared by every ApiManager instance and created lazily on the first request, using that
     * request's Context.
     */
    private static BJNetworkUtil mBJNetwork;

    private static BJNetworkUtil getBJNetWork(Context context) {
        if (mBJNetwork == null) {
            mBJNetwork = BJNetworkUtil.getInstance(null, context);
            // The timeout is set only when the client is created, so later calls cannot change it
            // through this path.
            mBJNetwork.setConnectionTimeOut(30);
        }
        return mBJNetwork;
    }
    
    public RequestCall post(Context context,String url,RequestParams params,
            AsyncHttpResponseHandler responseHandler){
        // This changes the params object the caller passed in, so reusing it for a second request
        // replaces its URL and method.
        params.setUrl(url);
        params.setHttpMethod(RequestParams.HttpMethod.POST);
        HttpTask task = new HttpTask(context,params,responseHandler);
        return doTask(task);
    }
    public RequestCall get(Context context,String url,RequestParams params,
            AsyncHttpResponseHandler responseHandler){
        params.setUrl(url);
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        HttpTask task = new HttpTask(context,params,responseHandler);
        return doTask(task);
    }
    private RequestCall doTask(HttpTask task){
        final AsyncHttpResponseHandler cacheHandler = task.getHandler();
        // This is called for its side effect of creating mBJNetwork; without it the field below
        // would be null on the first request.
        getBJNetWork(task.getContext());
        return mBJNetwork.doNetworkRequest(task.getParams(),
                new INetRequestListener<BaseStringModel>() {

                    @Override
                    public void onSuccess(BaseStringModel resultModel,
                            Map<String, String> responseHeaders,
                            RequestParams requestParams) {
                        // The status code is always 0 and headers are null, so a handler cannot
                        // tell HTTP success codes apart; only the body bytes carry data.
                        cacheHandler.onSuccess(0, null, resultModel.getResult().getBytes());
                    }

                    @Override
                    public void onFailure(NetResponseError errorMsg,
                            RequestParams requestParams) {
                        // Only the HTTP code is passed on; the headers, body and error arguments
                        // are always null.
                        cacheHandler.onFailure(errorMsg.getHttpCode(), null, null, null);
                    }
                }, BaseStringModel.class);
    }
    
}
