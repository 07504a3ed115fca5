package com.talrolor.api;

import com.talrolor.model.reuslt.ResultModel;

/**
 * Listener of XXTT_NEWAPi: onSuccess for status code 0 (info = the "data" JSON), onError for
 * another code, onFailed(-1, msg) when the network failed.
 */
public interface XXTT_ApiListener {
    void onSuccess(ResultModel resultModel, String info);

    void onError(int code, String info);

    void onFailed(int result, String info);
}
