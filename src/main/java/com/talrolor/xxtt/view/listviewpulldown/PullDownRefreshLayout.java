package com.talrolor.xxtt.view.listviewpulldown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Vertical layout with pull-to-refresh: a DropDownHeadView sits hidden above its content (the
 * child after it). Dragging down while the content is scrolled to its top pulls the header out at
 * half the finger's distance; releasing past the header's height starts refreshing and calls
 * OnRefreshListener.onRefresh(), releasing earlier slides it back. setRefreshing(false) ends it.
 */
public class PullDownRefreshLayout extends LinearLayout {

    private final DropDownHeadView mHeadView;
    private final int mTouchSlop;
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mDownY;
    private double mPullHeight;

    public PullDownRefreshLayout(Context context) {
        this(context, null);
    }

    public PullDownRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeadView = new DropDownHeadView(context);
        addView(mHeadView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, DropDownHeadView.initialDistence));
        mHeadView.setCurrentHeight(0, false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** true shows the header's loading animation; false lets it finish and slide away. */
    public void setRefreshing(boolean refreshing) {
        if (mRefreshing == refreshing) {
            return;
        }
        mRefreshing = refreshing;
        if (refreshing) {
            mHeadView.setLoading();
        } else {
            mHeadView.initInstallState();
        }
    }

    private boolean canContentScrollUp() {
        View content = getChildCount() > 1 ? getChildAt(1) : null;
        return content != null && content.canScrollVertically(-1);
    }

    /** Starts a drag once the finger has moved down past the touch slop with the content at its top. */
    private boolean startDragIfNeeded(MotionEvent ev) {
        if (!mDragging && !mRefreshing && ev.getY() - mDownY > mTouchSlop && !canContentScrollUp()) {
            mDragging = true;
            mDownY = ev.getY();
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev);
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return !mRefreshing;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfNeeded(ev)) {
                    mPullHeight = Math.min(Math.max(0, (ev.getY() - mDownY) / 2), DropDownHeadView.initialDistence * 3);
                    mHeadView.setCurrentHeight(mPullHeight);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mPullHeight > DropDownHeadView.initialDistence) {
                        setRefreshing(true);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        mHeadView.initStateSlow();
                    }
                    mPullHeight = 0;
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
