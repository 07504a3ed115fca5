/*
 * Gesture callbacks for drag deltas, fling start and velocity, scale steps with a focus point, and
 * scale end.
 */
package com.milevio.my_image_browser.photodraweeview;

public interface OnScaleDragGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onScaleEnd();
}
