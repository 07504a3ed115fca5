package com.talrolor.xxtt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.talrolor.xxtt.R;

/**
 * ListView with load-more: when its last row comes into view while not loading, the footer
 * (listview_footer) is shown and OnLoadListener.onLoad() fires once; the caller ends it with
 * setLoading(false). It fires again only after the list has left the bottom or its row count has
 * changed. A scroll listener set by a caller still gets every call.
 */
public class CustomeListview extends ListView implements AbsListView.OnScrollListener {

    private View mFooter;
    private OnScrollListener mUserScrollListener;
    private OnLoadListener mOnLoadListener;
    private boolean isLoading = false;
    /** Row count when load-more last fired, -1 when armed. */
    private int mFiredCount = -1;

    public CustomeListview(Context context) {
        super(context);
        init(context);
    }

    public CustomeListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomeListview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mFooter = LayoutInflater.from(context).inflate(R.layout.listview_footer, this, false);
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mUserScrollListener = l;
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    /** Shows (true) or removes (false) the loading footer. */
    public void setLoading(boolean loading) {
        if (isLoading == loading) {
            return;
        }
        isLoading = loading;
        if (loading) {
            addFooterView(mFooter, null, false);
        } else {
            removeFooterView(mFooter);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mUserScrollListener != null) {
            mUserScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        if (mUserScrollListener != null) {
            mUserScrollListener.onScroll(view, first, visible, total);
        }
        if (isLoading) {
            return;
        }
        if (total == 0 || first + visible < total) {
            mFiredCount = -1;
        } else if (total != mFiredCount && mOnLoadListener != null) {
            mFiredCount = total;
            // Run after the current layout pass, since it adds the footer.
            post(new Runnable() {
                @Override
                public void run() {
                    if (!isLoading && mOnLoadListener != null) {
                        setLoading(true);
                        mOnLoadListener.onLoad();
                    }
                }
            });
        }
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
