/*
 * Opens and closes the soft keyboard through InputMethodManager. The one-argument forms first
 * choose a target view: the activity's focused view, or its decor view when nothing has focus.
 * Without an Activity, showing falls back to a forced toggle and hiding does nothing.
 */
package com.talrolor.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows or hides the soft keyboard. The one-argument forms act on the activity's focused view.
 */
public class SoftInputUtils {

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private static View focusedView(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            View focus = activity.getCurrentFocus();
            // The decor view stands in when nothing has focus, since hiding needs only a window
            // token from the activity's window.
            return focus != null ? focus : activity.getWindow().getDecorView();
        }
        // A context that is not an Activity has no window to search, so callers get null.
        return null;
    }

    public static void showSoftInput(Context context) {
        View view = focusedView(context);
        if (view != null) {
            showSoftInput(context, view);
        } else {
            // With no view, showing falls back to toggling the keyboard forced open; hideSoftInput
            // has no such fallback.
            imm(context).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public static void showSoftInput(Context context, View view) {
        // Focus is requested first so the keyboard attaches to this view.
        view.requestFocus();
        imm(context).showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static void hideSoftInput(Context context) {
        View view = focusedView(context);
        if (view != null) {
            hideSoftInput(context, view);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        // Hiding uses the view's window token, which is null when the view is not attached to a
        // window.
        imm(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
