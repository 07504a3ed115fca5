package com.talrolor.xxtt.view;

import android.content.Context;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 封面流：水平 RecyclerView，居中的封面最大并画在最上层，停下时吸附到最近的封面。
 * 滚动中居中项变化时回调 onItemChanged，停下后回调 onItemSelected。
 */
public class CoverFlowView extends RecyclerView {

    public interface CoverFlowItemListener {
        void onItemChanged(int position);

        void onItemSelected(int position);
    }

    private CoverFlowItemListener coverFlowListener;
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private int centerPosition = NO_POSITION;
    private boolean centered = false;

    public CoverFlowView(Context context) {
        this(context, null);
    }

    public CoverFlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverFlowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setChildrenDrawingOrderEnabled(true);
        snapHelper.attachToRecyclerView(this);
    }

    public void setCoverFlowListener(CoverFlowItemListener coverFlowListener) {
        this.coverFlowListener = coverFlowListener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!centered && getChildCount() > 0) {
            // 首次布局后加左右内边距，使首尾封面也能居中，并把滚到的封面放到中间
            centered = true;
            int pad = (getWidth() - getChildAt(0).getWidth()) / 2;
            int first = getChildAdapterPosition(getChildAt(0));
            setPadding(pad, getPaddingTop(), pad, getPaddingBottom());
            scrollToPosition(first);
        }
        scaleChildren();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        scaleChildren();
        int position = findCenterPosition();
        if (position != NO_POSITION && position != centerPosition) {
            centerPosition = position;
            if (coverFlowListener != null) {
                coverFlowListener.onItemChanged(position);
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && coverFlowListener != null) {
            int position = findCenterPosition();
            if (position != NO_POSITION) {
                coverFlowListener.onItemSelected(position);
            }
        }
    }

    /**
     * 居中项的下标，用于绘制顺序：左边的依次先画，右边的倒序画，居中项最后画
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        View center = getLayoutManager() == null ? null : snapHelper.findSnapView(getLayoutManager());
        int c = center == null ? -1 : indexOfChild(center);
        if (c < 0) {
            return i;
        }
        return i < c ? i : childCount - 1 - (i - c);
    }

    private int findCenterPosition() {
        View center = getLayoutManager() == null ? null : snapHelper.findSnapView(getLayoutManager());
        return center == null ? NO_POSITION : getChildAdapterPosition(center);
    }

    /**
     * 离中心越远缩得越小（最小 0.7 倍）
     */
    private void scaleChildren() {
        float half = getWidth() / 2f;
        if (half <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs((child.getLeft() + child.getRight()) / 2f - half) / half;
            float scale = 1f - 0.3f * Math.min(1f, distance);
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
