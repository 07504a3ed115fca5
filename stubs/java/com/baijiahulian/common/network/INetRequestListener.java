// Stand-in for the private Baijiahulian network SDK: the result callback of a request (called on the main thread).
package com.baijiahulian.common.network;

import java.util.Map;

public interface INetRequestListener<T> {
    void onSuccess(T result, Map<String, String> responseHeaders, RequestParams requestParams);

    void onFailure(NetResponseError error, RequestParams requestParams);
}
