/*
 * Decides whether the app is in the foreground by scanning the running processes that
 * ActivityManager reports for the one named after the package.
 */
package com.talrolor.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class CheckAppLaunchUtil {

    /** True when this app's process is the foreground process. */
    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service or a null process list both make the method answer background.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only a process whose name equals the package name counts; the first match decides,
            // and processes with other names are skipped.
            if (packageName.equals(info.processName)) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
