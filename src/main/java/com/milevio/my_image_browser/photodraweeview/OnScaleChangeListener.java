/*
 * Callback receiving a scale factor and the focus point of that change.
 */
package com.milevio.my_image_browser.photodraweeview;

public interface OnScaleChangeListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
