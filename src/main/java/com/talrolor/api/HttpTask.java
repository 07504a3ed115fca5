package com.talrolor.api;

import android.content.Context;

import com.baijiahulian.common.network.RequestParams;

/**
 * One request for ApiManager: the context, its params (URL and method set) and the handler.
 */
public class HttpTask {
    private Context context;
    private RequestParams params;
    private AsyncHttpResponseHandler handler;

    public HttpTask(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        this.context = context;
        this.params = params;
        this.handler = handler;
    }

    public Context getContext() { return context; }

    public RequestParams getParams() { return params; }

    public AsyncHttpResponseHandler getHandler() { return handler; }
}
