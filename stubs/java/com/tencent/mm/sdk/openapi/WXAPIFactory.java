// Stand-in for the old WeChat open SDK: acts as the WeChat client for sign-in. sendReq(SendAuth.Req) approves at once and
// starts "<app package>.wxapi.WXEntryActivity" with the answer (errCode 0, a fresh code, the state) in SendAuth's extras;
// handleIntent turns those extras back into a SendAuth.Resp for the handler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context, appId);
    }

    private static class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof SendAuth.Req)) {
                return false;
            }
            String pkg = context.getPackageName();
            Intent intent = new Intent();
            intent.setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(SendAuth.EXTRA_ERR_CODE, BaseResp.ERR_OK);
            // as WeChat's codes do, a code stands for this device's account (the part before the dot) once
            String openId = context.getSharedPreferences("wxapi_standin", Context.MODE_PRIVATE).getString("openid", null);
            if (openId == null) {
                openId = UUID.randomUUID().toString().replace("-", "");
                context.getSharedPreferences("wxapi_standin", Context.MODE_PRIVATE).edit().putString("openid", openId).apply();
            }
            intent.putExtra(SendAuth.EXTRA_CODE, openId + "." + UUID.randomUUID().toString().replace("-", ""));
            intent.putExtra(SendAuth.EXTRA_STATE, ((SendAuth.Req) req).state);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent != null ? intent.getExtras() : null;
            if (extras == null || !extras.containsKey(SendAuth.EXTRA_ERR_CODE)) {
                return false;
            }
            handler.onResp(new SendAuth.Resp(extras));
            return true;
        }
    }
}
