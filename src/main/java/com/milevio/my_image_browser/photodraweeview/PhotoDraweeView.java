/*
 * Extends Fresco's SimpleDraweeView so one picture can be pinched and dragged. Each constructor
 * creates an Attacher, which registers itself as the view's touch listener. onDraw applies the
 * Attacher's matrix to the canvas before Fresco draws, and setPhotoUri loads the picture and
 * passes its decoded size to the Attacher. The listener setters only forward to the Attacher.
 */
package com.milevio.my_image_browser.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A Fresco drawee that one picture can be zoomed and dragged in: its Attacher holds the zoom
 * matrix, which is applied when drawing.
 */
public class PhotoDraweeView extends SimpleDraweeView {
    /**
     * Set in every constructor, so it exists before any touch or draw reaches the view.
     */
    private Attacher attacher;

    public PhotoDraweeView(Context context) {
        super(context);
        attacher = new Attacher(this);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new Attacher(this);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attacher = new Attacher(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving, then restoring to the returned count, keeps the zoom matrix from applying to
        // anything drawn on this canvas afterwards.
        int count = canvas.save();
        // concat multiplies the zoom into the current transform instead of replacing it, so the
        // view's own placement on the canvas is kept.
        canvas.concat(attacher.getDrawMatrix());
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        attacher.setOnScaleChangeListener(listener);
    }

    /** Loads the picture; once it is decoded the attacher learns its size and shows it whole. */
    public void setPhotoUri(Uri uri) {
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        // Without image info the Attacher keeps its earlier size, or -1 by -1.
                        // getDisplayRect then returns null, so edges are not clamped and taps go
                        // to the view tap listener.
                        if (imageInfo != null) {
                            // update also resets the matrix, so each finished image starts
                            // unzoomed.
                            attacher.update(imageInfo.getWidth(), imageInfo.getHeight());
                        }
                    }
                })
                .build());
    }
}
