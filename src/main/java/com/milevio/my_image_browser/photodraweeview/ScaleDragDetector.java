/*
 * Every event goes first to the platform ScaleGestureDetector, whose callbacks pass scale factors
 * on to the listener. The detector then tracks one pointer by id for dragging. The drag state
 * (pointer id, last position, dragging flag) is reset on each ACTION_DOWN. Deltas are measured
 * from the last position reported to the listener.
 */
package com.milevio.my_image_browser.photodraweeview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

/**
 * Turns touch events into pinch (scale about a focus point) and one-finger drag calls on an
 * OnScaleDragGestureListener. A drag starts once the finger has moved past the touch slop; when
 * the tracked finger is lifted, the drag goes on with another one.
 */
public class ScaleDragDetector implements ScaleGestureDetector.OnScaleGestureListener {
    private final ScaleGestureDetector scaleDetector;
    private final OnScaleDragGestureListener listener;
    /**
     * Minimum movement in pixels, scaled to screen density, before a drag is reported.
     */
    private final float touchSlop;
    private int activePointerId;
    private float lastX, lastY;
    private boolean dragging;

    public ScaleDragDetector(Context context, OnScaleDragGestureListener listener) {
        this.scaleDetector = new ScaleGestureDetector(context, this);
        this.listener = listener;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    public boolean onTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                lastX = ev.getX();
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                // The tracked pointer may be missing from this event; the move is then ignored.
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                float dx = ev.getX(index) - lastX, dy = ev.getY(index) - lastY;
                if (!dragging) {
                    // Once past the slop, dragging stays on until the next ACTION_DOWN. With a
                    // slop of 8 px, moves of 5 and then 10 px from the down point send no drag and
                    // then one of 10 px, so the first delta includes the slop.
                    dragging = Math.hypot(dx, dy) >= touchSlop;
                }
                if (dragging) {
                    listener.onDrag(dx, dy);
                    // The last position advances only after a reported drag, so movement inside
                    // the slop is not lost.
                    lastX = ev.getX(index);
                    lastY = ev.getY(index);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int index = ev.getActionIndex();
                if (ev.getPointerId(index) == activePointerId) {
                    // Index 1 takes over if index 0 was lifted, otherwise index 0. Resetting the
                    // last position to that finger keeps the next delta from jumping by the
                    // distance between the fingers.
                    int other = index == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(other);
                    lastX = ev.getX(other);
                    lastY = ev.getY(other);
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float factor = detector.getScaleFactor();
        // A NaN or infinite factor is dropped. Returning false makes the platform detector keep
        // accumulating until a factor is accepted.
        if (Float.isNaN(factor) || Float.isInfinite(factor)) {
            return false;
        }
        listener.onScale(factor, detector.getFocusX(), detector.getFocusY());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Accepting every start keeps isScaling true for the whole pinch; Attacher uses that to
        // ignore drags meanwhile.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // Lets the listener snap its scale back once the fingers lift.
        listener.onScaleEnd();
    }
}
