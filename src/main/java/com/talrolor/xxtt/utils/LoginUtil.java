package com.talrolor.xxtt.utils;

import com.talrolor.api.common.ConstantKey;
import com.talrolor.model.BusEvent;
import com.talrolor.model.reuslt.data.LoginDataModel;
import com.talrolor.utils.AppCacheHolder;
import com.talrolor.utils.MyGson;
import com.talrolor.xxtt.ToutiaoApplication;

/**
 * 登录状态的保存与清除（内存中的 ToutiaoApplication 与缓存 "user"、"session_key"、"secret_key"）
 */
public class LoginUtil {

    /**
     * 登录成功后保存用户与会话，并发出登录成功事件 BUS_LOGIN_USER_EVENT
     */
    public static void loginSuccessCatchDeal(LoginDataModel loginDataModel) {
        if (loginDataModel == null || loginDataModel.getUser() == null) {
            return;
        }
        ToutiaoApplication.user = loginDataModel.getUser();
        ToutiaoApplication.userId = String.valueOf(loginDataModel.getUser().getUserId());
        ToutiaoApplication.session_key = loginDataModel.getSessionKey();
        ToutiaoApplication.secret_key = loginDataModel.getSecretKey();
        save(MyGson.gson.toJson(loginDataModel.getUser()));
        ToutiaoApplication.bus.post(new BusEvent(ConstantKey.BUS.BUS_LOGIN_USER_EVENT));
    }

    /**
     * 退出登录：清除用户与会话，并发出退出事件 -26
     */
    public static void logout() {
        ToutiaoApplication.user = null;
        ToutiaoApplication.userId = null;
        ToutiaoApplication.session_key = "";
        ToutiaoApplication.secret_key = "";
        save("");
        ToutiaoApplication.bus.post(new BusEvent(-26));
    }

    private static void save(String userJson) {
        AppCacheHolder cache = AppCacheHolder.getAppCacheHolder();
        cache.saveKeyValue("user", userJson);
        cache.saveKeyValue("session_key", ToutiaoApplication.session_key);
        cache.saveKeyValue("secret_key", ToutiaoApplication.secret_key);
    }
}
