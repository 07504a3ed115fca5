package com.talrolor.api;

import com.talrolor.model.reuslt.ResultModel;
import com.talrolor.utils.MyGson;
import com.talrolor.utils.MyLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * XXTT_ApiListener that parses the "data" JSON into T (the type argument of the subclass) and
 * hands it to onSuccess(T, info). Errors and failures are only logged unless overridden.
 */
public abstract class XXTT_ApiListenerImp<T> implements XXTT_ApiListener {
    private static final String TAG = "XXTT_ApiListenerImp";

    public abstract void onSuccess(T data, String info);

    @Override
    public void onSuccess(ResultModel resultModel, String info) {
        T data;
        try {
            data = info == null ? null : MyGson.gson.<T>fromJson(info, dataType());
        } catch (RuntimeException e) {
            MyLog.e(TAG, "data parse error:" + e);
            onError(resultModel.getStatus().getCode(), "数据解析出错");
            return;
        }
        onSuccess(data, info);
    }

    private Type dataType() {
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    @Override
    public void onError(int code, String info) {
        MyLog.e(TAG, "onError:" + code + " " + info);
    }

    @Override
    public void onFailed(int result, String info) {
        MyLog.e(TAG, "onFailed:" + result + " " + info);
    }
}
