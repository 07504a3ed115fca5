/*
 * Forwards to android.util.Log at the info, warn, error and debug levels only while isDebug is
 * true. Each message goes through String.valueOf, so a null message prints as "null".
 */
package com.talrolor.utils;

import android.util.Log;

/**
 * android.util.Log wrapper with one switch; d(Object) logs under the tag "MyLog".
 */
public class MyLog {

    /**
     * Public and mutable, so any code can switch logging off at run time; it starts on.
     */
    public static boolean isDebug = true;
    private static final String TAG = "MyLog";

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (isDebug) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void d(Object msg) {
        if (isDebug) Log.d(TAG, String.valueOf(msg));
    }
}
