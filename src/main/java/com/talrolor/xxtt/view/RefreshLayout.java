package com.talrolor.xxtt.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.talrolor.xxtt.R;
import com.talrolor.xxtt.view.listviewpulldown.PullDownRefreshLayout;

import java.lang.reflect.Field;

/**
 * SwipeRefreshLayout with load-more for the ListView inside it: when the list's last row comes
 * into view while neither loading nor refreshing, the footer (listview_footer) is shown and
 * OnLoadListener.onLoad() fires once. The caller ends it with setLoading(false). It fires again
 * only after the list has left the bottom or its row count has changed, so "no more data" does
 * not loop.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    private final View mFooter;
    private ListView mListView;
    private OnLoadListener mOnLoadListener;
    private boolean isLoading = false;
    /** Row count when load-more last fired, -1 when armed. */
    private int mFiredCount = -1;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooter = LayoutInflater.from(context).inflate(R.layout.listview_footer, null, false);
    }

    /** XXTT form: the pull-down layout's listener, called on a swipe refresh. */
    public void setOnRefreshListener(final PullDownRefreshLayout.OnRefreshListener listener) {
        setOnRefreshListener(listener == null ? null : new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /** Shows (true) or removes (false) the loading footer under the list. */
    public void setLoading(boolean loading) {
        if (isLoading == loading) {
            return;
        }
        isLoading = loading;
        if (mListView == null) {
            return;
        }
        if (loading) {
            mListView.addFooterView(mFooter, null, false);
        } else {
            mListView.removeFooterView(mFooter);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mListView == null) {
            mListView = findListView(this);
            if (mListView != null) {
                attachScrollListener(mListView);
                if (isLoading) {
                    mListView.addFooterView(mFooter, null, false);
                }
            }
        }
    }

    private static ListView findListView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
            if (child instanceof ViewGroup) {
                ListView found = findListView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Watches the list's scrolling, passing every call on to a listener the screen set before. */
    private void attachScrollListener(ListView listView) {
        AbsListView.OnScrollListener previous = null;
        try {
            Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
            field.setAccessible(true);
            previous = (AbsListView.OnScrollListener) field.get(listView);
        } catch (Exception ignored) {
            // no access: nothing to chain
        }
        final AbsListView.OnScrollListener chained = previous;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (chained != null) {
                    chained.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (chained != null) {
                    chained.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                if (view.isShown()) { // a hidden list is still laid out, with its headers only
                    checkLoad(firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    private void checkLoad(int first, int visible, int total) {
        if (isLoading || isRefreshing()) {
            return;
        }
        if (total == 0 || first + visible < total) {
            mFiredCount = -1;
        } else if (total != mFiredCount && mOnLoadListener != null) {
            mFiredCount = total;
            // Run after the list's layout pass, since it adds the footer.
            post(new Runnable() {
                @Override
                public void run() {
                    if (!isLoading && !isRefreshing() && mOnLoadListener != null) {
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
