/*
 * Loads images through Fresco's image pipeline and passes each decoded bitmap, or a failure, to a
 * GetImageListener. Results are posted through a Handler, so they arrive on the thread whose
 * Looper was current when the manager was built. getInstance creates one shared instance on first
 * use, but the public constructor also allows separate instances. getImage turns the URL into an
 * ImageRequest (resized only if a size is given), subscribes to the decoded-image data source,
 * reports the outcome, and then closes that data source.
 */
package com.talrolor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 处理下载文件
 */
public class GetFileManager {
    /**
     * Built without a Looper argument, so it posts to the Looper of the constructing thread; for
     * the shared instance, that is the thread that first calls getInstance.
     */
    private Handler mHandler;

    private static final Object mlock = new Object();
    private static GetFileManager mInstance;

    public GetFileManager() {
        mHandler = new Handler();
    }

    /**
     * Creation is guarded by mlock, so two threads racing on the first call cannot build two
     * instances.
     */
    public static GetFileManager getInstance() {
        synchronized (mlock) {
            if (mInstance == null) {
                mInstance = new GetFileManager();
            }
        }
        return mInstance;
    }

    /**
     * 下载图片
     */
    public void getImage(final String imageUrl, Context context, int width, int height, final GetImageListener listener) {

        // An empty or null URL fails at once on the caller's thread, before any request is made,
        // and the listener receives that same empty or null value.
        if (TextUtils.isEmpty(imageUrl)) {
            if (listener != null) {
                listener.onFailed(imageUrl);
            }
            return;
        }
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        final ImageRequest imageRequest;
        // Resizing needs both sizes to be positive; a call with 200 and 0 builds an unresized
        // request, as does the three-argument overload, which passes 0 and 0.
        if (width > 0 && height > 0) {
            imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(imageUrl))
                    .setProgressiveRenderingEnabled(true)
                    .setResizeOptions(new ResizeOptions(width, height))
                    .build();
        } else {
            imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(imageUrl))
                    .setProgressiveRenderingEnabled(true)
                    .build();
        }
        final DataSource<CloseableReference<CloseableImage>>
                dataSource = imagePipeline.fetchDecodedImage(imageRequest, context);
        try {
            // CallerThreadExecutor runs these callbacks on whatever thread delivers the result, so
            // each one re-posts its work to mHandler before it calls the listener.
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(@Nullable final Bitmap bitmap) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSuccessed(imageUrl, bitmap);
                            }
                            // The data source is closed only after the listener has received the
                            // bitmap.
                            if (dataSource != null) {
                                dataSource.close();
                            }
                        }
                    });
                }

                @Override
                public void onFailureImpl(DataSource dataSource) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFailed(imageUrl);
                            }
                            if (dataSource != null) {
                                dataSource.close();
                            }
                        }
                    });
                }
            }, CallerThreadExecutor.getInstance());
        } catch (Exception ex) {
            // If subscribing throws, failure is reported right away on the calling thread and the
            // data source is closed.
            ex.printStackTrace();
            if (listener != null) {
                listener.onFailed(imageUrl);
            }
            if (dataSource != null) {
                dataSource.close();
            }
        }
    }

    public void getImage(String imageUrl, Context context, final GetImageListener listener) {
        getImage(imageUrl, context, 0, 0, listener);
    }

    public interface GetImageListener {
        public void onSuccessed(String url, Bitmap bitmap);

        public void onFailed(String url);
    }
}
