package com.talrolor.xxtt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView for use inside a list row or ScrollView: measures to the height of all its rows.
 */
public class GrideViewForListView extends GridView {

    public GrideViewForListView(Context context) {
        super(context);
    }

    public GrideViewForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GrideViewForListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
