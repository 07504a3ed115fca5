/*
 * Login, bind, unbind and bind-status requests for QQ, WeChat and Weibo accounts. Every method
 * follows the same order: create a MyRequestParam, which already holds clientInfo and possibly
 * sessionKey, put the method's own fields, call configSig last so the signature covers them, and
 * post to a relative path through BaseApi.DoPost. Results and failures reach the caller's
 * ApiListener in the way DoPost describes.
 */
package com.talrolor.api;

import android.content.Context;

public class ThirdLoginAPI extends BaseApi {

    /**
     * Any null argument, such as a missing headUrl, is left out of both the request and the
     * signature instead of being sent as empty.
     */
    public void QQLogin(String accessToken, String openId,
            String expirationDate, String nickname, String headUrl,
            Context context, final ApiListener listener) {
        MyRequestParam myRequestParam = new MyRequestParam();
        myRequestParam.put("accessToken", accessToken);
        myRequestParam.put("openId", openId);
        myRequestParam.put("expirationDate", expirationDate);
        myRequestParam.put("nickname", nickname);
        myRequestParam.put("headUrl", headUrl);
        myRequestParam.configSig();
        // The login paths have no "third/" prefix, unlike the bind, unbind and bind-info paths.
        DoPost(context, "loginByQQ", myRequestParam, listener);
    }
    
    /**
     * The session key added in the constructor is what ties this request to the logged-in account;
     * without it only the QQ token fields are sent.
     */
    public void QQBind(String accessToken, String openId,String expirationDate,Context context,final ApiListener listener){
        MyRequestParam myRequestParam = new MyRequestParam();
        
        myRequestParam.put("accessToken", accessToken);
        myRequestParam.put("openId", openId);
        myRequestParam.put("expirationDate", expirationDate);
        myRequestParam.configSig();
        DoPost(context, "third/bindQQ", myRequestParam, listener);
    }
    
    public void QQUnBind(Context context,final ApiListener listener){
        MyRequestParam myRequestParam = new MyRequestParam();
        // The signature here covers only the constructor's clientInfo and, when present,
        // sessionKey.
        myRequestParam.configSig();
        DoPost(context, "third/unbindQQ", myRequestParam, listener);
    }
    
    /**
     * The code is the only field the method adds; it is signed together with clientInfo and any
     * sessionKey.
     */
    public void WXLogin(String code,Context context,final ApiListener listener){
        MyRequestParam myRequestParam = new MyRequestParam();
        myRequestParam.put("code", code);
        myRequestParam.configSig();
        DoPost(context, "loginByWeixin", myRequestParam, listener);
    }
    
    public void WXBind(String code,Context context,final ApiListener listener){
        MyRequestParam myRequestParam = new MyRequestParam();
        myRequestParam.put("code", code);
        myRequestParam.configSig();
        DoPost(context, "third/bindWeixin", myRequestParam, listener);
    }
    
    public void WXUnBind(Context context,final ApiListener listener){
        MyRequestParam myRequestParam = new MyRequestParam();
        myRequestParam.configSig();
        DoPost(context, "third/unbindWeixin", myRequestParam, listener);
    }
    
    /**
     * This differs from QQLogin only by the extra refreshToken field and the target path.
     */
    public void WEIBoLogin(String accessToken,String refreshToken, String openId,
            String expirationDate, String nickname, String headUrl,
            Context context, final ApiListener listener) {
        MyRequestParam myRequestParam = new MyRequestParam();
        myRequestParam.put("accessToken", accessToken);
        myRequestParam.put("refreshToken", refreshToken);
        myRequestParam.put("openId", openId);
        myRequestParam.put("expirationDate", expirationDate);
        myRequestParam.put("nickname", nickname);
        myRequestParam.put("headUrl", headUrl);
        myRequestParam.configSig();
        DoPost(context, "loginByWeibo", myRequestParam, listener);
    }
    
    /**
     * This takes no nickname or headUrl, so only the four token fields are added before signing.
     */
    public void WeiBoBind(String accessToken,String refreshToken, String openId,
            String expirationDate, 
            Context context, final ApiListener listener) {
        MyRequestParam myRequestParam = new MyRequestParam();
        
        myRequestParam.put("accessToken", accessToken);
        myRequestParam.put("refreshToken", refreshToken);
        myRequestParam.put("openId", openId);
        myRequestParam.put("expirationDate", expirationDate);
        myRequestParam.configSig();
        DoPost(context, "third/bindWeibo", myRequestParam, listener);
    }
    
    public void WeiBoUnBind(Context context,final ApiListener listener){
        MyRequestParam myRequestParam = new MyRequestParam();
        myRequestParam.configSig();
        DoPost(context, "third/unbindWeibo", myRequestParam, listener);
    }
    
    /**
     * No fields are added here, so the server receives only the constructor's fields plus "sig".
     */
    public void BindInfo(Context context,final ApiListener listener){
        MyRequestParam myRequestParam = new MyRequestParam();
        myRequestParam.configSig();
        DoPost(context, "third/bindInfo", myRequestParam, listener);
    }

}
