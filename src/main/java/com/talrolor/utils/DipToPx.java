package com.talrolor.utils;

import android.content.res.Resources;

/**
 * dp to px with the system display density, so it works without a Context (also in static
 * initialisers).
 */
public class DipToPx {

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
