// Stand-in for the LogUtils logging library (com.apkfuns.logutils): logs any object to android.util.Log, JSON pretty-printed.
package com.apkfuns.logutils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;

public class LogUtils {
    /**
     * Every line is logged under this one fixed tag, while the LogUtils library lets the tag be
     * set through its log configuration, which this stub lacks.
     */
    private static final String TAG = "LogUtils";
    private static final int CHUNK = 3000;

    public static void d(Object msg) {
        print(Log.DEBUG, text(msg));
    }

    public static void i(Object msg) {
        print(Log.INFO, text(msg));
    }

    public static void e(Object msg) {
        print(Log.ERROR, text(msg));
    }

    public static void json(String json) {
        String out = String.valueOf(json);
        try {
            String t = json == null ? "" : json.trim();
            if (t.startsWith("{")) {
                out = new JSONObject(t).toString(4);
            } else if (t.startsWith("[")) {
                out = new JSONArray(t).toString(4);
            }
        } catch (Exception e) {
            out = "invalid json: " + json;
        }
        print(Log.DEBUG, out);
    }

    private static String text(Object msg) {
        if (msg instanceof Object[]) {
            return Arrays.deepToString((Object[]) msg);
        }
        if (msg instanceof Throwable) {
            return Log.getStackTraceString((Throwable) msg);
        }
        return String.valueOf(msg);
    }

    private static void print(int priority, String text) {
        // Log truncates long lines, so long texts go out in pieces
        for (int i = 0; i < text.length() || i == 0; i += CHUNK) {
            Log.println(priority, TAG, text.substring(i, Math.min(text.length(), i + CHUNK)));
        }
    }
}
