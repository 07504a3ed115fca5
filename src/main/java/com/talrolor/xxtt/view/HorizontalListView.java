/*
 * Shows adapter items in a horizontal row that can be scrolled by drag, fling or scrollTo. Touch
 * input goes to the GestureDetector, which only changes the target offset mNextX or starts the
 * Scroller, then requests a layout. onLayout moves toward that offset. It drops children that left
 * the screen into mRemovedViewQueue, fills gaps with adapter views (reusing queued ones) and
 * places what remains. While the Scroller runs, onLayout keeps posting further layouts, and data
 * changes or a new adapter restart the index and offset state through initView.
 */
package com.talrolor.xxtt.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Horizontally scrolling list of adapter views, recycling the ones scrolled out. Drag and fling
 * scroll it; a tap on an item calls the OnItemClickListener with that item's position.
 * scrollTo(x) scrolls smoothly to offset x (clamped to the content).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Adapter position just left of the first child, so child i shows position mLeftViewIndex + 1
     * + i. It is -1 while the first child is position 0.
     */
    private int mLeftViewIndex = -1;
    /**
     * Next adapter position to add on the right, one past the last child's position.
     */
    private int mRightViewIndex = 0;
    /**
     * Offset applied by the last layout; mNextX is the offset the next layout moves to.
     */
    private int mCurrentX;
    private int mNextX;
    /**
     * Largest allowed offset. It stays Integer.MAX_VALUE until fillList adds the adapter's last
     * item, so until then only the left bound applies.
     */
    private int mMaxX = Integer.MAX_VALUE;
    /**
     * Left edge of the first child relative to the left padding; it is zero or negative.
     */
    private int mDisplayOffset = 0;
    private int mSelectedPosition = INVALID_POSITION;
    private boolean mDataChanged = false;
    private Scroller mScroller;
    private final GestureDetector mGesture;
    /**
     * Views removed while scrolling, handed back to the adapter as convertView.
     */
    private final Queue<View> mRemovedViewQueue = new LinkedList<View>();

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Read and cleared by the next onLayout, which rebuilds all children from it.
            mDataChanged = true;
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops any fling or scrollTo at once. Returning true lets the detector receive
                // the rest of the gesture.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a leftward swipe (negative velocity) must raise the
                // offset. The fling is bounded to 0..mMaxX.
                mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Keeps the parent from taking over a horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // distanceX is the previous x minus the current x, so dragging left by 20 px
                // raises mNextX by 20.
                mNextX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        // Example: with mLeftViewIndex 4, a tap inside child 2 maps to position 7.
                        int position = mLeftViewIndex + 1 + i;
                        performItemClick(child, position, mAdapter.getItemId(position));
                        break;
                    }
                }
                return true;
            }
        });
        initView();
    }

    private void initView() {
        mLeftViewIndex = -1;
        mRightViewIndex = 0;
        mDisplayOffset = 0;
        mCurrentX = 0;
        mNextX = 0;
        mMaxX = Integer.MAX_VALUE;
        // A new Scroller drops any scroll in progress.
        mScroller = new Scroller(getContext());
    }

    private void reset() {
        initView();
        // The children are removed without entering the recycle queue.
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // Queued views from the old adapter must not be passed to the new one.
        mRemovedViewQueue.clear();
        reset();
    }

    @Override
    public View getSelectedView() {
        // Example: selected position 7 with mLeftViewIndex 4 gives child 2. The result is null
        // while the item is off screen.
        int index = mSelectedPosition - mLeftViewIndex - 1;
        return index >= 0 && index < getChildCount() ? getChildAt(index) : null;
    }

    /** Marks the item at position as selected (View.setSelected); it does not scroll. */
    @Override
    public void setSelection(int position) {
        mSelectedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            // This only covers children on screen now; positionItems marks items that scroll in
            // later.
            getChildAt(i).setSelected(mLeftViewIndex + 1 + i == position);
        }
    }

    /** Smoothly scrolls so the content's offset x is at the left edge. */
    public void scrollTo(int x) {
        // The scroll starts from the pending offset, so it continues from where a drag left it.
        // onLayout clamps the result to 0..mMaxX.
        mScroller.startScroll(mNextX, 0, x - mNextX, 0);
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children receive the event first, and the detector sees every event as well, so a drag
        // that starts on a clickable item still scrolls.
        boolean handled = super.dispatchTouchEvent(ev);
        return mGesture.onTouchEvent(ev) || handled;
    }

    /** Without an exact height, it is as tall as its first item. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // The adapter is only asked when the height is not exact and items exist; otherwise the
        // size from super stands.
        if (heightMode != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
            // Position 0 is built from a queued view and offered back to the queue afterwards, so
            // fillList can reuse it.
            View child = mAdapter.getView(0, mRemovedViewQueue.poll(), this);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mRemovedViewQueue.offer(child);
            // Example: a 40 px item with 8 px top and bottom padding gives 56. Under AT_MOST 50 it
            // becomes 50.
            int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        if (mDataChanged) {
            // Keeps the offset across the rebuild: children are refilled from position 0 and
            // shifted left by the old offset, so the same part of the content stays in view.
            int oldCurrentX = mCurrentX;
            initView();
            removeAllViewsInLayout();
            mNextX = oldCurrentX;
            mDataChanged = false;
        }
        // While a fling or scrollTo runs, its current position becomes the target.
        if (mScroller.computeScrollOffset()) {
            mNextX = mScroller.getCurrX();
        }
        // Hitting either bound ends the animation so it does not keep pushing past the end.
        if (mNextX <= 0) {
            mNextX = 0;
            mScroller.forceFinished(true);
        }
        if (mNextX >= mMaxX) {
            mNextX = mMaxX;
            mScroller.forceFinished(true);
        }
        // Example: mCurrentX 100 and mNextX 130 give dx -30, which shifts every child 30 px left.
        int dx = mCurrentX - mNextX;
        // Removal runs first so the views it queues can be reused by fillList in the same pass.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        mCurrentX = mNextX;
        // Each layout advances the animation by one step. Posting another layout repeats this
        // until the Scroller is finished.
        if (!mScroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    private void addAndMeasureChild(View child, int viewPos) {
        // Items without layout params get wrap-content width and the full height.
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // The true flag keeps adding a child from requesting another layout while onLayout is
        // running.
        addViewInLayout(child, viewPos, params, true);
        // Each item may be at most as wide and as tall as this view.
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    private void fillList(int dx) {
        View last = getChildAt(getChildCount() - 1);
        // Edges are read before the shift; dx is added in each test to compare where they will be
        // after positionItems.
        int rightEdge = last != null ? last.getRight() : 0;
        while (rightEdge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
            View child = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (mRightViewIndex == mAdapter.getCount() - 1) {
                // mCurrentX + rightEdge is the content's right end. Example: at offset 0, with
                // items 500 px wide in total in a 320 px view, mMaxX becomes 180. Content narrower
                // than the view gives 0.
                mMaxX = Math.max(0, mCurrentX + rightEdge - getWidth());
            }
            mRightViewIndex++;
        }
        View first = getChildAt(0);
        int leftEdge = first != null ? first.getLeft() : 0;
        // Items are added on the left while the shifted first child's left edge is still inside
        // the view and earlier positions exist.
        while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {
            View child = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            mLeftViewIndex--;
            // Moves the row's start back by the new item's width so positionItems places it before
            // the old first child.
            mDisplayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // A child whose shifted right edge is at or left of 0 is wholly off screen. Its width is
        // added to mDisplayOffset so the remaining children keep their place.
        while (child != null && child.getRight() + dx <= 0) {
            mDisplayOffset += child.getMeasuredWidth();
            mRemovedViewQueue.offer(child);
            removeViewInLayout(child);
            mLeftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // The same applies to a child whose shifted left edge is at or past the right edge.
        // mRightViewIndex goes back so fillList can add that item again.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            mRemovedViewQueue.offer(child);
            removeViewInLayout(child);
            mRightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        // With no children, the offset is left unchanged.
        if (getChildCount() == 0) {
            return;
        }
        // Example: mDisplayOffset -10 and dx -30 give -40, so the first child starts 40 px left of
        // the padding.
        mDisplayOffset += dx;
        int left = mDisplayOffset + getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            child.layout(left, getPaddingTop(), left + childWidth, getPaddingTop() + child.getMeasuredHeight());
            // Selection is reapplied here because a recycled view may still carry an old selected
            // state.
            child.setSelected(mLeftViewIndex + 1 + i == mSelectedPosition);
            left += childWidth;
        }
    }
}
