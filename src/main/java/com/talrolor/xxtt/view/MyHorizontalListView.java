package com.talrolor.xxtt.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home screen's channel tab strip: a HorizontalListView.
 */
public class MyHorizontalListView extends HorizontalListView {

    public MyHorizontalListView(Context context) {
        super(context);
    }

    public MyHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
