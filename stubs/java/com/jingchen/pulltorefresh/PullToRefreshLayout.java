// Stand-in for the jingchen PullToRefreshLayout (blog demo code, never published): wraps one scrollable child (a ScrollView
// or ListView from the layout). When pull-up is enabled and the child is scrolled to its end, or is pulled up while at its
// end, it shows the load-more view under the content and calls onLoadMore once, until loadmoreFinish. Pulling down at the
// top calls onRefresh when pull-down is enabled.
package com.jingchen.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

public class PullToRefreshLayout extends RelativeLayout {
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    public interface OnPullListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private OnPullListener listener;
    private View content;
    private View loadmoreView;
    private boolean pullDownEnable = true;
    private boolean pullUpEnable = true;
    private boolean loading;
    private boolean refreshPulled;
    private float downY;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPullListener(OnPullListener listener) {
        this.listener = listener;
    }

    public void setCustomLoadmoreView(View view) {
        if (loadmoreView != null) {
            removeView(loadmoreView);
        }
        loadmoreView = view;
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setPullDownEnable(boolean enable) {
        pullDownEnable = enable;
    }

    public void setPullUpEnable(boolean enable) {
        pullUpEnable = enable;
    }

    /** Ends the load started by onLoadMore (SUCCEED or FAIL) and hides the load-more view again. */
    public void loadmoreFinish(int result) {
        loading = false;
        requestLayout();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (content == null && child != loadmoreView) {
            content = child;
            content.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // a scroll that reached the end of content longer than the view
                    if (content.canScrollVertically(-1)) {
                        checkLoadMore();
                    }
                }
            });
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == content) {
            content = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            refreshPulled = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && content != null) {
            float dy = ev.getY() - downY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (dy < -slop) {
                checkLoadMore();
            } else if (dy > slop && pullDownEnable && !refreshPulled && !content.canScrollVertically(-1)
                    && listener != null) {
                refreshPulled = true;
                listener.onRefresh(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void checkLoadMore() {
        if (pullUpEnable && !loading && listener != null && content != null && !content.canScrollVertically(1)) {
            loading = true;
            requestLayout();
            listener.onLoadMore(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (loadmoreView == null) {
            return;
        }
        // the load-more view sits just under the bottom edge; while loading, it and the content move up by its height
        int shown = loading && loadmoreView.getVisibility() != GONE ? loadmoreView.getMeasuredHeight() : 0;
        if (content != null && shown > 0) {
            content.layout(content.getLeft(), content.getTop() - shown, content.getRight(), content.getBottom() - shown);
        }
        int top = b - t - shown;
        loadmoreView.layout(0, top, r - l, top + loadmoreView.getMeasuredHeight());
    }
}
