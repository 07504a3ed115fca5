// Stand-in for the old WeChat open SDK: the sign-in request and its answer (carried in the extras named here).
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
    /** Extras of the Intent that brings a sign-in answer to the app's WXEntryActivity. */
    public static final String EXTRA_ERR_CODE = "wxapi_sendauth_errcode";
    public static final String EXTRA_CODE = "wxapi_sendauth_code";
    public static final String EXTRA_STATE = "wxapi_sendauth_state";

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;

        public Resp(Bundle bundle) {
            if (bundle != null) {
                errCode = bundle.getInt(EXTRA_ERR_CODE, ERR_COMM);
                code = bundle.getString(EXTRA_CODE);
                state = bundle.getString(EXTRA_STATE);
            }
        }

        @Override
        public String toString() {
            return "SendAuth.Resp{errCode=" + errCode + ", code=" + code + ", state=" + state + "}";
        }
    }
}
