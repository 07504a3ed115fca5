// Stand-in for the Tencent Bugly crash reporting SDK: the call the app makes, as a no-op (no crash service here).
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
