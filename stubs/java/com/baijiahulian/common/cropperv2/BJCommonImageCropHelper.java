// Stand-in for the private Baijiahulian image picker (cropperv2): opens the photo picker; the result comes to the callback.
package com.baijiahulian.common.cropperv2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baijiahulian.common.cropperv2.model.PhotoInfo;

import java.util.List;

public class BJCommonImageCropHelper {

    /** Cropping is not done: None is the only type. */
    public enum PhotoCropType { None }

    public interface OnHandlerResultCallback {
        void onHandlerSuccess(List<PhotoInfo> photoList);

        void onHandlerFailure(String errorMsg);
    }

    public static void openImageMulti(Context context, int maxSize, ThemeConfig themeConfig,
                                      OnHandlerResultCallback callback) {
        open(context, maxSize, themeConfig, callback);
    }

    public static void openImageSingleAblum(Context context, PhotoCropType cropType, ThemeConfig themeConfig,
                                            OnHandlerResultCallback callback) {
        open(context, 1, themeConfig, callback);
    }

    private static void open(Context context, int maxSize, ThemeConfig themeConfig, OnHandlerResultCallback callback) {
        ImageCropProxy.setThemeConfig(themeConfig);
        ImageCropProxy.setFunctionConfig(new FunctionConfig(context, maxSize));
        ImageCropProxy.setCallback(callback);
        Intent intent = new Intent(context, PhotoPickerActivity.class);
        intent.putExtra(PhotoPickerActivity.EXTRA_MAX_SIZE, maxSize);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
