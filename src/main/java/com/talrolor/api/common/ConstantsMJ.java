/*
 * Holds app-wide constants: an app code, the WeChat and QQ open-platform app IDs and the app logo
 * address.
 */
package com.talrolor.api.common;

/**
 * 常量
 */
public class ConstantsMJ {
    /**
     * appCode
     */
    public static final int APP_CODE = 0;
    /**
     * 微信开放平台 AppID
     */
    public final static String WX_APPID = "YOUR_WX_APP_ID";
    /**
     * QQ 开放平台 AppID
     */
    public final static String QQ_APPID = "YOUR_QQ_APP_ID";

    public static final String APP_LOGO = "http://cdn.example/app/logo.png";

}
