// Stand-in for the private Baijiahulian image picker (cropperv2): the settings and result callback of the next picker or
// preview screen. The screen that opens takes the callback, so each callback is answered by one screen only.
package com.baijiahulian.common.cropperv2;

public class ImageCropProxy {
    private static ThemeConfig themeConfig;
    private static FunctionConfig functionConfig;
    private static BJCommonImageCropHelper.OnHandlerResultCallback callback;

    public static void setThemeConfig(ThemeConfig config) {
        themeConfig = config;
    }

    public static ThemeConfig getThemeConfig() {
        return themeConfig;
    }

    public static void setFunctionConfig(FunctionConfig config) {
        functionConfig = config;
    }

    public static FunctionConfig getFunctionConfig() {
        return functionConfig;
    }

    public static void setCallback(BJCommonImageCropHelper.OnHandlerResultCallback resultCallback) {
        callback = resultCallback;
    }

    static BJCommonImageCropHelper.OnHandlerResultCallback takeCallback() {
        BJCommonImageCropHelper.OnHandlerResultCallback c = callback;
        callback = null;
        return c;
    }
}
