package com.talrolor.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    /**
     * Measures a view that may not be laid out yet, so getMeasuredWidth/Height can be read: its
     * layout width (match_parent/wrap_content counts as unspecified), its exact layout height if
     * set, otherwise unspecified.
     */
    public static void measureView(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int childHeightSpec = lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        child.measure(childWidthSpec, childHeightSpec);
    }
}
