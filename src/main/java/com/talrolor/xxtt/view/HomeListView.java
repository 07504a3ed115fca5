/*
 * A ListView with pull-to-refresh and load-more. A header sits above the rows, hidden by a
 * negative top padding equal to its measured height. Dragging down at the top of the list lowers
 * that padding; releasing with the header fully shown calls onPullRefresh, and a Scroller then
 * animates the padding in computeScroll. The caller must call onRefreshComplete to hide the header
 * again. Scrolling near the end adds a footer and calls onLoadMore once, and further calls wait
 * until loadMoreComplete.
 */
package com.talrolor.xxtt.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Scroller;

import com.talrolor.utils.MyLog;
import com.talrolor.xxtt.R;

public class HomeListView extends ListView implements AbsListView.OnScrollListener {

	private static final String TAG = "HomeViewCustomSearchListView";
	private View viewHeader;
	private View viewFooter;
	private AnimationDrawable pencilAnimation;

	private float firstY;
	private float lastY;

	// 触摸状态常量
	private static final int TOUCH_STATE_DONE = 0; // 完成下拉刷新
	/**
	 * The state constants are not in numeric order: the release state is 1 and the pull state is
	 * 2.
	 */
	private static final int TOUCH_STATE_PULL_TO_REFRESH = 2; // 正在下拉刷新
	private static final int TOUCH_STATE_REFRESHING = 3; // 正在刷新
	private static final int TOUCH_STATE_RELEASE_TO_REFRESH = 1; // 释放刷新
	// 手指拖动距离与列表头位移的比例
	private static final float OFFSET_RADIO = 2.5f;
	/**
	 * Length of the header padding animations, in milliseconds.
	 */
	private static final int SCROLL_DURATION = 400;

	private int state = TOUCH_STATE_DONE;
	private int headHeight;
	// 滚动方向常量
	private static final int UP_DIRECTION = 4;
	private static final int DOWN_DIRECTION = 5;
	private static final int IDLE_DIRECTION = 6;
	/**
	 * Updated on each touch move; nothing in this class reads it.
	 */
	private int scrollDirection = DOWN_DIRECTION;
	private ImageView loadingImageView;
	private boolean enableRefresh;

	private Scroller scroller;
	private boolean isMore = false;
	private UpdateListener updateListener;

	public HomeListView(Context context) {
		super(context);
		enableRefresh = true;
		init();
	}

	public HomeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		enableRefresh = true;
		init();
	}

	public HomeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		enableRefresh = true;
		init();
	}

	private void init() {
		initView();
		scroller = new Scroller(getContext(), new DecelerateInterpolator());
		setOnScrollListener(this);
	}

	private void initView() {
		viewHeader = LayoutInflater.from(getContext()).inflate(
				R.layout.toutiao_home_headerview,
				null);
		addHeaderView(viewHeader, null, false);
		measureView(viewHeader);
		// The header has not been laid out yet, so it is measured by hand to learn its height.
		headHeight = viewHeader.getMeasuredHeight();
		// Hides the header above the first row. For example, a 120 px header gets a top padding of
		// -120.
		viewHeader.setPadding(0, headHeight * (-1), 0, 0);
		viewHeader.invalidate();
		viewFooter = LayoutInflater.from(getContext()).inflate(
				R.layout.toutiao_home_searchlistviewfooter,
				null);
		loadingImageView = (ImageView) viewHeader
				.findViewById(R.id.ic_home_refresh_loading);
		loadingImageView.setBackgroundResource(R.drawable.load_drawable);
		// The animation is the loading image's background, so the animation frames come from
		// load_drawable.
		pencilAnimation = (AnimationDrawable) loadingImageView.getBackground();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (enableRefresh) {
			final int action = ev.getAction();
			cancelLongPress();
			switch (action) {
				case MotionEvent.ACTION_DOWN: {
					firstY = ev.getRawY();
					lastY = firstY;
					// 按下时也按零位移执行一次移动处理
				}
				case MotionEvent.ACTION_MOVE: {
					// The change since the previous event, not since the press; a press runs
					// through here with a delta of 0.
					float deltaY = ev.getRawY() - lastY;
					lastY = ev.getRawY();
					if (deltaY > 0) {
						scrollDirection = DOWN_DIRECTION;
					} else {
						scrollDirection = UP_DIRECTION;
					}
					// The pull only applies when the top row is visible and no refresh is in
					// progress. It also needs the header to be partly shown or the finger moving
					// down, so an upward drag with the header already hidden does nothing.
					if (getFirstVisiblePosition() == 0
							&& (Math.abs(viewHeader.getPaddingTop()) < headHeight || deltaY > 0f)
							&& state != TOUCH_STATE_REFRESHING) {
						pencilAnimation.start();
						// The header moves at 1/2.5 of the finger's movement. A 50 px drag moves
						// it 20 px, and the int cast truncates fractions.
						viewHeader.setPadding(
								0,
								(int) ((deltaY / OFFSET_RADIO) + viewHeader
										.getPaddingTop()), 0, 0);
						// Once the padding reaches 0 the header is fully shown, and releasing now
						// will refresh.
						if (viewHeader.getPaddingTop() >= 0) {
							state = TOUCH_STATE_RELEASE_TO_REFRESH;
						} else {
							state = TOUCH_STATE_PULL_TO_REFRESH;
						}
					}
					break;
				}
				case MotionEvent.ACTION_UP:
					if (getFirstVisiblePosition() == 0) {
						int paddingTop = viewHeader.getPaddingTop();
						switch (state) {
							case TOUCH_STATE_RELEASE_TO_REFRESH:
								state = TOUCH_STATE_REFRESHING;
								// Animates from the current padding to 0 so the header stays fully
								// in view while the refresh runs. onPullRefresh fires right after
								// the animation starts.
								scroller.startScroll(0, paddingTop, 0, -paddingTop,
										SCROLL_DURATION);
								if (updateListener != null && enableRefresh) {
									updateListener.onPullRefresh();
								}
								break;
							case TOUCH_STATE_PULL_TO_REFRESH:
								// Animates back to -headHeight. From -40 with a 120 px header, dy
								// is -(120 - 40) = -80, which ends at -120.
								scroller.startScroll(0, paddingTop, 0, -(headHeight + paddingTop), SCROLL_DURATION);
								break;
							case TOUCH_STATE_REFRESHING:
								scroller.startScroll(0, paddingTop, 0, -paddingTop,
										SCROLL_DURATION);
								break;
							default:
								break;
						}
					}
					break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Each frame applies the Scroller's current Y as the header's top padding until the
		// animation ends.
		if (scroller.computeScrollOffset()) {
			viewHeader.setPadding(0, scroller.getCurrY(), 0, 0);
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
	                     int visibleItemCount, int totalItemCount) {
		int lastItem = firstVisibleItem + visibleItemCount;
		// Needs more than two items in total, header and footer included, and the last visible
		// item to be at or past the second-to-last one. With 20 items, this fires once lastItem
		// reaches 19.
		if (lastItem != 0 && totalItemCount - 1 > 1
				&& lastItem >= totalItemCount - 1 && !isMore) {
			if (updateListener != null) {
				// Set before onLoadMore is called, so later scroll callbacks do not trigger it
				// again until loadMoreComplete clears the flag.
				isMore = true;
				if (getFooterViewsCount() == 0) {
					addFooterView(viewFooter);
				}
				updateListener.onLoadMore();
			}
		}
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A parent size of 0 with no padding lets the layout's width rule decide the width. The
		// height is exact when the layout params give a positive value and unbounded otherwise.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Must be called after onPullRefresh is handled. It stops the animation and scrolls the header
	 * back to -headHeight from wherever it is.
	 */
	public void onRefreshComplete() {
		pencilAnimation.stop();
		scroller.startScroll(0, viewHeader.getPaddingTop(), 0,
				-(headHeight + viewHeader.getPaddingTop()), SCROLL_DURATION);
		state = TOUCH_STATE_DONE;
		invalidate();

	}

	public void loadMoreComplete() {
		MyLog.i(TAG, "onLoadMore:refresh finish");
		// Creates a Handler on the calling thread, so this must run on a thread with a Looper. For
		// 300 ms after the call, onScroll will not start another load.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				isMore = false;
			}
		}, 300);

		removeFooterView(viewFooter);
	}

	public void setUpdateListener(UpdateListener updateListener) {
		this.updateListener = updateListener;
	}

	/**
	 * When false, onTouchEvent skips all pull handling and onPullRefresh is never called.
	 * Load-more still works.
	 */
	public void setEnableRefresh(boolean enableRefresh) {
		this.enableRefresh = enableRefresh;
	}

	public void setEnabledHeaderCustomView(boolean enabledHeaderCustomView) {
	}

	public void addHeaderCustomView(View headerCustomView) {
	}

	/**
	 * Implemented by the caller. onPullRefresh must be followed by onRefreshComplete, and
	 * onLoadMore by loadMoreComplete.
	 */
	public interface UpdateListener {
		void onPullRefresh();

		void onLoadMore();
	}
}
