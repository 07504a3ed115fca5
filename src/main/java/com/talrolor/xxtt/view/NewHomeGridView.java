package com.talrolor.xxtt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that, once setExpanded(true), measures to the height of all its rows (for a grid
 * inside a scrolling page); otherwise a normal GridView.
 */
public class NewHomeGridView extends GridView {

    private boolean expanded = false;

    public NewHomeGridView(Context context) {
        super(context);
    }

    public NewHomeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewHomeGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
