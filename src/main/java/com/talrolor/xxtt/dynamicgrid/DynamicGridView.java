/*
 * The drag is driven from onTouchEvent. ACTION_DOWN in edit mode, or startEditMode(position),
 * snapshots the cell into a bitmap that dispatchDraw paints over the children. ACTION_MOVE shifts
 * that bitmap and reorders the adapter whenever the finger enters a movable cell, and ACTION_UP or
 * CANCEL slides it into place before clearing the state. hideMobileCell keeps the lifted item's
 * real cell invisible and runs again after every layout, because each reorder rebinds the views.
 * mMobilePosition follows the item through every reorder, while mCellIsMobile is true only while
 * the finger holds it.
 */
package com.talrolor.xxtt.dynamicgrid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.GridView;

/**
 * GridView whose items can be dragged to a new place. startEditMode(position) (e.g. from a long
 * press) lifts that cell: a copy of it follows the finger, and whenever the finger is over another
 * cell the adapter moves the dragged item there (BaseDynamicGridAdapter.reorderItems). Lifting the
 * finger drops it: the copy slides into the item's cell. In edit mode a touch on a cell lifts it
 * at once. Items the adapter says cannot be reordered, and item 0 with setDisableFirstItem(true),
 * are never lifted nor displaced.
 */
public class DynamicGridView extends GridView {
    /**
     * Bitmap copy of the lifted cell. It is non-null from the lift until the drop animation ends,
     * and it is drawn on top of the children whenever set.
     */
    private BitmapDrawable mHoverCell;
    private Rect mHoverBounds;
    /**
     * Cell bounds at lift time. The hover bounds are this rectangle offset by how far the finger
     * has moved since mDragStartX/Y.
     */
    private Rect mHoverStart;
    private int mLastX, mLastY, mDragStartX, mDragStartY;
    /** Position of the lifted item; its cell stays hidden until the drop animation ends. */
    private int mMobilePosition = INVALID_POSITION;
    /**
     * The one child currently set invisible, kept so it can be shown again before another child is
     * hidden.
     */
    private View mHiddenView;
    private boolean mCellIsMobile;
    /**
     * Set once any reorder happens during this drag. It decides whether the lift is turned into a
     * cancel.
     */
    private boolean mMoved;
    private boolean mIsEditMode;
    private boolean mEditModeEnabled = true;
    private boolean mWobbleInEditMode = true;
    private boolean mDisableFirstItem;

    private OnDragListener mDragListener;
    private OnDropListener mDropListener;
    private OnDropAnimEndListener mDropAnimEndListener;
    private OnSelectedItemBitmapCreationListener mBitmapListener;

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The cast is unchecked, so the adapter set on this grid must be a BaseDynamicGridAdapter or
     * null.
     */
    private BaseDynamicGridAdapter getDynamicAdapter() {
        return (BaseDynamicGridAdapter) getAdapter();
    }

    public void startEditMode() {
        startEditMode(INVALID_POSITION);
    }

    public void startEditMode(int position) {
        if (!mEditModeEnabled) {
            return;
        }
        // Stops parent views from taking the touch stream while editing.
        requestDisallowInterceptTouchEvent(true);
        if (position != INVALID_POSITION) {
            // The lift is tried before the edit flag is set. It returns quietly if the cell is off
            // screen or not movable, and edit mode starts anyway.
            startDragAtPosition(position);
        }
        mIsEditMode = true;
        if (mWobbleInEditMode) {
            // Each child on screen now gets a rotation of 2 degrees either way about its centre,
            // 180 ms per swing, repeating until stopEditMode clears it.
            for (int i = 0; i < getChildCount(); i++) {
                RotateAnimation wobble = new RotateAnimation(-2f, 2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                wobble.setDuration(180);
                wobble.setRepeatMode(Animation.REVERSE);
                wobble.setRepeatCount(Animation.INFINITE);
                getChildAt(i).startAnimation(wobble);
            }
        }
    }

    /** Leaves edit mode; a drag in progress goes on until the finger is lifted. */
    public void stopEditMode() {
        mIsEditMode = false;
        // While a cell is still held, parents stay blocked. drop releases them later, because edit
        // mode is off by then.
        if (!mCellIsMobile) {
            requestDisallowInterceptTouchEvent(false);
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
    }

    public boolean isEditMode() {
        return mIsEditMode;
    }

    public void setEditModeEnabled(boolean enabled) {
        mEditModeEnabled = enabled;
    }

    public void setWobbleInEditMode(boolean wobbleInEditMode) {
        mWobbleInEditMode = wobbleInEditMode;
    }

    /** With true, item 0 stays in place: it cannot be dragged and no item can take its place. */
    public void setDisableFirstItem(boolean disableFirstItem) {
        mDisableFirstItem = disableFirstItem;
    }

    public void setOnDragListener(OnDragListener listener) {
        mDragListener = listener;
    }

    public void setOnDropListener(OnDropListener listener) {
        mDropListener = listener;
    }

    public void setOnDropAnimEndListener(OnDropAnimEndListener listener) {
        mDropAnimEndListener = listener;
    }

    public void setOnSelectedItemBitmapCreationListener(OnSelectedItemBitmapCreationListener listener) {
        mBitmapListener = listener;
    }

    /** Fades the item's cell out, then removes the item from the adapter. */
    public void removeItemWithAnimate(int position) {
        final BaseDynamicGridAdapter adapter = getDynamicAdapter();
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        final Object item = adapter.getItem(position);
        // Children are indexed from the first visible position. An item scrolled off screen has no
        // child, so it is removed at once without fading.
        final View cell = getChildAt(position - getFirstVisiblePosition());
        if (cell == null) {
            adapter.remove(item);
            return;
        }
        cell.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Alpha is restored before removal because this child view will be rebound to
                // another item.
                cell.setAlpha(1f);
                adapter.remove(item);
            }
        });
    }

    private boolean isMovable(int position) {
        BaseDynamicGridAdapter adapter = getDynamicAdapter();
        // The range check also turns away INVALID_POSITION from pointToPosition and stale
        // positions.
        return adapter != null && position >= 0 && position < adapter.getCount()
                && adapter.canReorder(position) && !(mDisableFirstItem && position == 0);
    }

    private void startDragAtPosition(int position) {
        // Refuses a second lift while one is held or its drop is still animating, since
        // mMobilePosition is cleared only in finishDrop. It also refuses off-screen or unmovable
        // cells and zero-sized cells, because createBitmap needs positive sizes.
        View cell = getChildAt(position - getFirstVisiblePosition());
        if (mCellIsMobile || mMobilePosition != INVALID_POSITION || cell == null || !isMovable(position)
                || cell.getWidth() <= 0 || cell.getHeight() <= 0) {
            return;
        }
        long itemId = getAdapter().getItemId(position);
        if (mBitmapListener != null) {
            // The pre and post callbacks wrap the snapshot, so a listener can change the cell's
            // look just for the copy.
            mBitmapListener.onPreSelectedItemBitmapCreation(cell, position, itemId);
        }
        Bitmap bitmap = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(bitmap));
        if (mBitmapListener != null) {
            mBitmapListener.onPostSelectedItemBitmapCreation(cell, position, itemId);
        }
        mHoverStart = new Rect(cell.getLeft(), cell.getTop(), cell.getRight(), cell.getBottom());
        mHoverBounds = new Rect(mHoverStart);
        mHoverCell = new BitmapDrawable(getResources(), bitmap);
        mHoverCell.setBounds(mHoverBounds);
        // The last touch point is the drag origin. When called from startEditMode outside a touch,
        // this is whatever point was last recorded.
        mDragStartX = mLastX;
        mDragStartY = mLastY;
        mMobilePosition = position;
        mCellIsMobile = true;
        mMoved = false;
        // mMobilePosition is set before this call, so hideMobileCell hides this cell.
        hideMobileCell();
        requestDisallowInterceptTouchEvent(true);
        if (mDragListener != null) {
            mDragListener.onDragStarted(position);
        }
        invalidate();
    }

    private void hideMobileCell() {
        // The previously hidden child is shown first, because after a reorder or rebind it may
        // hold a different item.
        if (mHiddenView != null) {
            mHiddenView.setVisibility(VISIBLE);
            mHiddenView = null;
        }
        if (mMobilePosition != INVALID_POSITION) {
            mHiddenView = getChildAt(mMobilePosition - getFirstVisiblePosition());
            if (mHiddenView != null) {
                mHiddenView.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Rebinding may have moved the lifted item into another cell view.
        hideMobileCell();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = (int) event.getX();
                mLastY = (int) event.getY();
                if (mIsEditMode && isEnabled()) {
                    // Off any cell, pointToPosition gives INVALID_POSITION. startDragAtPosition
                    // then finds no child and does nothing.
                    startDragAtPosition(pointToPosition(mLastX, mLastY));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mLastX = (int) event.getX();
                mLastY = (int) event.getY();
                if (mCellIsMobile) {
                    // The copy keeps its offset from the finger. A cell with left 100 lifted at x
                    // 130 and moved to x 180 is drawn at left 150.
                    mHoverBounds.offsetTo(mHoverStart.left + mLastX - mDragStartX, mHoverStart.top + mLastY - mDragStartY);
                    mHoverCell.setBounds(mHoverBounds);
                    invalidate();
                    switchCellUnderFinger();
                    // Returning true keeps GridView from scrolling or pressing during this move.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mCellIsMobile) {
                    boolean moved = mMoved;
                    drop();
                    // Without a move, the up event goes on to GridView, so a tap in edit mode
                    // still lifts and then counts as a click.
                    if (moved) {
                        // The list must not take the lift as a click on the item now in that cell.
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void switchCellUnderFinger() {
        int target = pointToPosition(mLastX, mLastY);
        // Only movable cells accept the dragged item, so with the first item disabled nothing
        // moves into position 0.
        if (target == INVALID_POSITION || target == mMobilePosition || !isMovable(target)) {
            return;
        }
        int oldPosition = mMobilePosition;
        mMobilePosition = target;
        mMoved = true;
        // reorderItems moves one item and shifts the ones between, so the dragged item now sits at
        // target. Dragging from 2 over 5 shifts items 3-5 back by one.
        getDynamicAdapter().reorderItems(oldPosition, target);
        if (mDragListener != null) {
            mDragListener.onDragPositionsChanged(oldPosition, target);
        }
    }

    private void drop() {
        mCellIsMobile = false;
        // Parents stay blocked while edit mode is still on. Otherwise they are released here,
        // since stopEditMode skipped that step during the drag.
        if (!mIsEditMode) {
            requestDisallowInterceptTouchEvent(false);
        }
        if (mDropListener != null) {
            mDropListener.onActionDrop();
        }
        // The child at the item's final position is the slide target. If it is off screen, the
        // copy is dropped at once.
        View target = getChildAt(mMobilePosition - getFirstVisiblePosition());
        if (target == null) {
            finishDrop();
            return;
        }
        final Rect from = new Rect(mHoverBounds);
        final Rect to = new Rect(target.getLeft(), target.getTop(), target.getRight(), target.getBottom());
        ValueAnimator slide = ValueAnimator.ofFloat(0f, 1f);
        slide.setDuration(150);
        slide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                // Interpolates linearly between the two top-left corners over 150 ms. Going from
                // left 150 to left 100, halfway gives 125.
                mHoverBounds.offsetTo(from.left + Math.round((to.left - from.left) * f), from.top + Math.round((to.top - from.top) * f));
                mHoverCell.setBounds(mHoverBounds);
                invalidate();
            }
        });
        slide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finishDrop();
            }
        });
        slide.start();
    }

    private void finishDrop() {
        // Clearing mMobilePosition before hideMobileCell makes it show the hidden cell again and
        // hide nothing.
        mHoverCell = null;
        mMobilePosition = INVALID_POSITION;
        hideMobileCell();
        invalidate();
        if (mDropAnimEndListener != null) {
            mDropAnimEndListener.OnDropAnimEnd();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHoverCell != null) {
            mHoverCell.draw(canvas);
        }
    }

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    public interface OnDropListener {
        void onActionDrop();
    }

    public interface OnDropAnimEndListener {
        void OnDropAnimEnd();
    }

    public interface OnSelectedItemBitmapCreationListener {
        void onPreSelectedItemBitmapCreation(View selectedView, int position, long itemId);

        void onPostSelectedItemBitmapCreation(View selectedView, int position, long itemId);
    }
}
