package com.talrolor.xxtt.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The drawer's round avatar: the circleimageview library widget under the app's package.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
