// Stand-in for the private Baijiahulian common utils: screen metrics.
package com.baijiahulian.common.utils;

import android.content.Context;

public class DisplayUtils {
    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
