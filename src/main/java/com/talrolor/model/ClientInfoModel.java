package com.talrolor.model;

import java.io.Serializable;

/**
 * The client description sent as "clientInfo" with every request (its Gson JSON):
 * {deviceId, platform, appVersion, versionCode, osVersion, deviceModel}. deviceId is a random id
 * made once per install.
 */
public class ClientInfoModel implements Serializable {
    private String deviceId;
    private String platform = "android";
    private String appVersion;
    private int versionCode;
    private String osVersion;
    private String deviceModel;

    public ClientInfoModel(String deviceId, String appVersion, int versionCode, String osVersion, String deviceModel) {
        this.deviceId = deviceId;
        this.appVersion = appVersion;
        this.versionCode = versionCode;
        this.osVersion = osVersion;
        this.deviceModel = deviceModel;
    }

    public String getDeviceId() { return deviceId; }

    public String getPlatform() { return platform; }

    public String getAppVersion() { return appVersion; }

    public int getVersionCode() { return versionCode; }

    public String getOsVersion() { return osVersion; }

    public String getDeviceModel() { return deviceModel; }
}
