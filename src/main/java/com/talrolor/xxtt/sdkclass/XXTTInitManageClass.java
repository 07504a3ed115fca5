package com.talrolor.xxtt.sdkclass;

import com.talrolor.model.ClientInfoModel;
import com.talrolor.utils.MyGson;
import com.talrolor.utils.StringUtils;
import com.talrolor.xxtt.ToutiaoApplication;

/**
 * SDK 初始化：宿主App把它实现的 XXTTNeedI 交给SDK。设备编号取宿主给出的，随每个请求的 clientInfo 发出。
 */
public class XXTTInitManageClass {

    private static XXTTNeedI xxttNeedI;

    public static void init(XXTTNeedI needI) {
        xxttNeedI = needI;
        ClientInfoModel info = ToutiaoApplication.clientInfoModel;
        String deviceId = needI == null ? null : needI.getDeviceId();
        if (info != null && !StringUtils.isBlank(deviceId)) {
            ToutiaoApplication.clientInfoModel = new ClientInfoModel(deviceId, info.getAppVersion(),
                    info.getVersionCode(), info.getOsVersion(), info.getDeviceModel());
            ToutiaoApplication.clientInfoStr = MyGson.gson.toJson(ToutiaoApplication.clientInfoModel);
        }
    }

    public static XXTTNeedI getXXTTNeedI() {
        return xxttNeedI;
    }

    /**
     * 宿主未调用 init 时抛出 IllegalStateException
     */
    public static void checkSdkInit() {
        if (xxttNeedI == null) {
            throw new IllegalStateException("XXTT SDK 未初始化，请先调用 XXTTInitManageClass.init");
        }
    }
}
