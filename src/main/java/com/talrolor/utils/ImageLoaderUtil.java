/*
 * Loads images from URLs into ImageViews through the shared Universal Image Loader singleton,
 * using one fixed set of display options. The first call initialises the loader with its default
 * configuration if nothing has configured it yet. A blank URL shows the placeholder drawable
 * without using the loader.
 */
package com.talrolor.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talrolor.xxtt.R;

/**
 * Static Universal Image Loader helper (the XXTT screens' form of BaseActivity.showPic).
 */
public class ImageLoaderUtil {

    /**
     * Shared by every call: a failed load shows the loading placeholder, and loaded images are
     * cached both in memory and on disk.
     */
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.ic_loading_study_m)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public static void showPic(ImageView imageView, String url) {
        // Passes a null listener, so the caller gets no load callbacks.
        showPic(imageView, url, null);
    }

    /** A blank url shows the placeholder; otherwise the image is loaded into imageView. */
    public static void showPic(ImageView imageView, String url, ImageLoadingListener listener) {
        if (imageView == null) {
            return;
        }
        // A null, empty or whitespace-only URL never reaches the loader and gets the placeholder
        // directly.
        if (StringUtils.isBlank(url)) {
            imageView.setImageResource(R.drawable.ic_loading_study_m);
            return;
        }
        ImageLoader loader = ImageLoader.getInstance();
        // Lazy init uses the application context so the loader does not hold on to the activity;
        // if another part of the app already configured the loader, this step is skipped.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
        }
        loader.displayImage(url, imageView, OPTIONS, listener);
    }
}
