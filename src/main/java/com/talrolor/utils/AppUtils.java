package com.talrolor.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    /** versionName of this app, "" if it cannot be read. */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Screen width in px. */
    public static int getPhoneWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height in px. */
    public static int getPhoneHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
