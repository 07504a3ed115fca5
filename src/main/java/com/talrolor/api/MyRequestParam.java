/*
 * Builds request parameters that always start with client info and, when logged in, the session
 * key, and keeps a private copy of each value for signing. configSig must be called after every
 * other put: it signs only the entries present at that moment and then adds the result as "sig".
 */
package com.talrolor.api;

import com.baijiahulian.common.network.RequestParams;
import com.talrolor.utils.Md5Util;
import com.talrolor.utils.MyLog;
import com.talrolor.utils.StringUtils;
import com.talrolor.xxtt.ToutiaoApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

public class MyRequestParam extends RequestParams {
    private static final String TAG = "TouTiaoApi";
    /**
     * Mirrors every non-null value passed to put so configSig can read them back in sorted order.
     */
    private Map<String,String> params = new HashMap<String, String>();

    public MyRequestParam() {
        this.put("clientInfo", ToutiaoApplication.clientInfoStr);
        if (!StringUtils.isEmpty(ToutiaoApplication.session_key)) {
            this.put("sessionKey", ToutiaoApplication.session_key);
        }
    }

    @Override
    public void put(String key, String value) {
        MyLog.w(TAG, "requestparam:put:" + key + "--" + value);
        // Null values are dropped silently, so they are neither sent nor included in the
        // signature.
        if (value != null) {
            super.put(key, value);
            params.put(key, value);
        }
    }
    public void configSig(){
        if (!params.isEmpty()) {
            
            String paramStr = "";
            // A TreeMap orders the keys by String natural order, which is case-sensitive; for
            // example "accessToken" sorts before "clientInfo", which sorts before "openId".
            TreeMap<String,String> treeMap = new TreeMap<String,String>(params);
            Iterator iter = treeMap.entrySet().iterator();   
            while (iter.hasNext()){   
                Map.Entry entry=(Entry) iter.next();
                if (((String) entry.getValue()).length()>50) {
                    // Pairs are joined with no separator and each value is cut to its first 50
                    // characters, so {clientInfo:"c", code:"x"} becomes "clientInfo=ccode=x".
                    paramStr =paramStr+ entry.getKey()+"="+((String) entry.getValue()).substring(0, 50);
                }else{
                    paramStr =paramStr+ entry.getKey()+"="+((String) entry.getValue());
                }
                 
            }
            if (!StringUtils.isEmpty(ToutiaoApplication.secret_key)) {
                //已经登录
                paramStr = paramStr+ToutiaoApplication.secret_key;
            }else{
                //未登陆
                paramStr = paramStr + Md5Util.getMD5Str(ToutiaoApplication.clientInfoModel.getDeviceId()).substring(0, 31);
            }
            MyLog.w(TAG, "configSig:paramStr length:"+paramStr.length());
            String sig = Md5Util.getMD5Str(paramStr);
            MyLog.w(TAG, "configSig:sig:"+sig);
            // "sig" also goes into params, so calling configSig a second time would sign the old
            // signature as well.
            this.put("sig", sig);
        }else{
            // Reached only when clientInfoStr is null and there is no session key; nothing is
            // thrown to the caller, and the request is sent without "sig".
            MyLog.e(TAG, "Params is empty,please call this method last!");
            try {
                throw new Exception("Params is empty,please call this method last!");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
