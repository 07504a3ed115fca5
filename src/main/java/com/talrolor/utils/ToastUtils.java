package com.talrolor.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.talrolor.xxtt.ToutiaoApplication;

/**
 * Short toasts; a call from another thread (e.g. a share SDK callback) is posted to the main
 * thread.
 */
public class ToastUtils {

    public static void showToast(final Context context, final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /** Shows with the application context. */
    public static void showToast(String msg) {
        showToast(ToutiaoApplication.getContext(), msg);
    }
}
