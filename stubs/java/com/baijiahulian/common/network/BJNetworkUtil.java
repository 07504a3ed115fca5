// Stand-in for the private Baijiahulian network SDK: runs RequestParams over HTTP with okhttp and answers on the main thread.
package com.baijiahulian.common.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baijiahulian.common.network.model.BaseStringModel;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BJNetworkUtil {
    private static BJNetworkUtil instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile OkHttpClient client;

    private BJNetworkUtil(OkHttpClient client) {
        this.client = client;
    }

    /** The process-wide instance; {@code client} (null = a default one) is used only when it is first made. */
    public static synchronized BJNetworkUtil getInstance(OkHttpClient client, Context context) {
        if (instance == null) {
            instance = new BJNetworkUtil(client != null ? client : new OkHttpClient());
        }
        return instance;
    }

    /** Connect, read and write time-out, in seconds. */
    public void setConnectionTimeOut(int seconds) {
        client = client.newBuilder().connectTimeout(seconds, TimeUnit.SECONDS)
                .readTimeout(seconds, TimeUnit.SECONDS).writeTimeout(seconds, TimeUnit.SECONDS).build();
    }

    public <T> RequestCall doNetworkRequest(final RequestParams params, final INetRequestListener<T> listener,
                                            final Class<T> clazz) {
        Request request;
        try {
            request = buildRequest(params);
        } catch (RuntimeException e) {
            RequestCall failed = new RequestCall(null);
            deliverFailure(failed, new AtomicBoolean(), listener, params, new NetResponseError(-1, String.valueOf(e)));
            return failed;
        }
        Call call = client.newCall(request);
        final RequestCall requestCall = new RequestCall(call);
        final AtomicBoolean done = new AtomicBoolean();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(requestCall, done, listener, params, new NetResponseError(-1, String.valueOf(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = new String(response.body().bytes(), StandardCharsets.UTF_8);
                    if (!response.isSuccessful()) {
                        deliverFailure(requestCall, done, listener, params,
                                new NetResponseError(response.code(), response.message()));
                        return;
                    }
                    final Map<String, String> headers = new HashMap<String, String>();
                    for (String name : response.headers().names()) {
                        headers.put(name, response.header(name));
                    }
                    final T result = toModel(body, clazz);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!requestCall.isCanceled() && done.compareAndSet(false, true)) {
                                listener.onSuccess(result, headers, params);
                            }
                        }
                    });
                } catch (Exception e) {
                    deliverFailure(requestCall, done, listener, params, new NetResponseError(-1, String.valueOf(e)));
                } finally {
                    response.close();
                }
            }
        });
        return requestCall;
    }

    private Request buildRequest(RequestParams params) {
        Map<String, String> pairs = params.getParams();
        if (params.getHttpMethod() == RequestParams.HttpMethod.GET) {
            HttpUrl.Builder url = HttpUrl.get(params.getUrl()).newBuilder();
            for (Map.Entry<String, String> e : pairs.entrySet()) {
                url.addQueryParameter(e.getKey(), e.getValue());
            }
            return new Request.Builder().url(url.build()).get().build();
        }
        RequestBody body;
        if (params.getFileParams().isEmpty()) {
            FormBody.Builder form = new FormBody.Builder(StandardCharsets.UTF_8);
            for (Map.Entry<String, String> e : pairs.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : pairs.entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, File> e : params.getFileParams().entrySet()) {
                File file = e.getValue();
                String type = URLConnection.guessContentTypeFromName(file.getName());
                multipart.addFormDataPart(e.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
            }
            body = multipart.build();
        }
        return new Request.Builder().url(params.getUrl()).post(body).build();
    }

    @SuppressWarnings("unchecked")
    private static <T> T toModel(String body, Class<T> clazz) throws Exception {
        if (BaseStringModel.class.isAssignableFrom(clazz)) {
            T model = clazz.getDeclaredConstructor().newInstance();
            ((BaseStringModel) model).setResult(body);
            return model;
        }
        if (clazz == String.class) {
            return (T) body;
        }
        return new Gson().fromJson(body, clazz);
    }

    private <T> void deliverFailure(final RequestCall requestCall, final AtomicBoolean done,
                                    final INetRequestListener<T> listener, final RequestParams params,
                                    final NetResponseError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!requestCall.isCanceled() && done.compareAndSet(false, true)) {
                    listener.onFailure(error, params);
                }
            }
        });
    }
}
