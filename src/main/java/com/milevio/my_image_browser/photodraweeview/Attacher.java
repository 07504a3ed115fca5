package com.milevio.my_image_browser.photodraweeview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;

/**
 * The zoom of one PhotoDraweeView: a matrix that pinch, drag and double tap change, kept so that
 * the picture never leaves a gap at an edge it can cover (a picture smaller than the view stays
 * centred). A single tap goes to the photo tap listener when it hits the picture, else to the view
 * tap listener. While the picture rests at an edge the parent (a ViewPager) may take the drag.
 */
public class Attacher implements View.OnTouchListener, OnScaleDragGestureListener {
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3.0f;

    private final DraweeView<GenericDraweeHierarchy> draweeView;
    private final Matrix matrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];
    private final ScaleDragDetector scaleDragDetector;
    private final GestureDetector gestureDetector;
    private int imageWidth = -1, imageHeight = -1;
    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;
    private OnScaleChangeListener scaleChangeListener;

    public Attacher(DraweeView<GenericDraweeHierarchy> view) {
        draweeView = view;
        view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        view.setOnTouchListener(this);
        scaleDragDetector = new ScaleDragDetector(view.getContext(), this);
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return onTap(e.getX(), e.getY());
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setScale(getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE, e.getX(), e.getY());
                return true;
            }
        });
    }

    public Matrix getDrawMatrix() {
        return matrix;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        scaleChangeListener = listener;
    }

    /** Takes the decoded picture's size and shows it whole again. */
    public void update(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        matrix.reset();
        draweeView.invalidate();
    }

    public float getScale() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public void setScale(float scale, float focusX, float focusY) {
        float factor = scale / getScale();
        matrix.postScale(factor, factor, focusX, focusY);
        checkAndInvalidate();
    }

    /** Where the picture is drawn now, in view coordinates; null before its size is known. */
    public RectF getDisplayRect() {
        if (imageWidth == -1 && imageHeight == -1) {
            return null;
        }
        displayRect.set(0, 0, imageWidth, imageHeight);
        draweeView.getHierarchy().getActualImageBounds(displayRect);
        matrix.mapRect(displayRect);
        return displayRect;
    }

    private boolean onTap(float x, float y) {
        RectF rect = getDisplayRect();
        if (photoTapListener != null && rect != null && rect.contains(x, y)) {
            photoTapListener.onPhotoTap(draweeView, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
            return true;
        }
        if (viewTapListener != null) {
            viewTapListener.onViewTap(draweeView, x, y);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewParent parent = v.getParent();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        scaleDragDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getScale() < MIN_SCALE) {
            setScale(MIN_SCALE, v.getWidth() / 2f, v.getHeight() / 2f);
        }
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (scaleDragDetector.isScaling()) {
            return;
        }
        matrix.postTranslate(dx, dy);
        checkAndInvalidate();
        RectF rect = getDisplayRect();
        ViewParent parent = draweeView.getParent();
        // at the left or right edge the drag belongs to the pager again
        if (parent != null && (rect == null || rect.left >= 0 || rect.right <= draweeView.getWidth())) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // the picture stays where the drag left it
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE / 2 || scaleFactor > 1f)) {
            if (scaleChangeListener != null) {
                scaleChangeListener.onScaleChange(scaleFactor, focusX, focusY);
            }
            matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkAndInvalidate();
        }
    }

    @Override
    public void onScaleEnd() {
        if (getScale() < MIN_SCALE) {
            setScale(MIN_SCALE, draweeView.getWidth() / 2f, draweeView.getHeight() / 2f);
        }
    }

    private void checkAndInvalidate() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            matrix.postTranslate(shift(rect.left, rect.right, draweeView.getWidth()),
                    shift(rect.top, rect.bottom, draweeView.getHeight()));
        }
        draweeView.invalidate();
    }

    /** The move that makes [start, end] cover [0, size], or centres it when it is shorter. */
    private static float shift(float start, float end, float size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
