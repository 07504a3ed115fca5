// Stand-in for the old WeChat open SDK: base of WeChat's answer; errCode 0 is success.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public static final int ERR_OK = 0;
    public static final int ERR_COMM = -1;

    public int errCode = ERR_COMM;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{errCode=" + errCode + "}";
    }
}
