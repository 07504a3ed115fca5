/*
 * Fetches a decoded bitmap for a URL through Fresco's image pipeline and hands it to a listener on
 * the thread of the shared instance's Handler. Callers take the single instance from getInstance
 * and then call getImage. The pipeline's subscriber callbacks post to that Handler, which calls
 * the listener with the URL and then closes the data source. An empty URL, or an exception while
 * subscribing, reports failure at once on the calling thread.
 */
package com.milevio.my_image_browser.photodraweeview;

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

public class GetFileManager {
    private static GetFileManager mInstance = null;
    private static final Object mlock = new Object();
    /**
     * Built with the no-arg constructor, so it binds to the Looper of whichever thread first calls
     * getInstance, and every result is posted there.
     */
    private Handler mHandler = new Handler();

    public interface GetImageListener {
        void onFailed(String imageUrl);

        void onSuccessed(String imageUrl, Bitmap bitmap);
    }

    /**
     * The lock ensures that concurrent first calls still create only one instance.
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
     * Passing 0 for both sizes means the request carries no resize options.
     */
    public void getImage(String imageUrl, Context context, GetImageListener listener) {
        getImage(imageUrl, context, 0, 0, listener);
    }

    public void getImage(final String imageUrl, Context context, int width, int height, final GetImageListener listener) {
        // A null or empty URL fails at once without touching the pipeline; with a null listener it
        // simply returns.
        if (TextUtils.isEmpty(imageUrl)) {
            if (listener != null) {
                listener.onFailed(imageUrl);
                return;
            }
            return;
        }
        // For example, width 0 with height 600 builds a full-size request, since both sizes must
        // be positive to resize.
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // Resize only when both dimensions are given
        ImageRequest imageRequest = (width <= 0 || height <= 0) ? ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).setProgressiveRenderingEnabled(true).build() : ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).setProgressiveRenderingEnabled(true).setResizeOptions(new ResizeOptions(width, height)).build();
        final DataSource<CloseableReference<CloseableImage>> fetchDecodedImage = imagePipeline.fetchDecodedImage(imageRequest, context);
        try {
            // CallerThreadExecutor runs these callbacks on whatever pipeline thread delivers the
            // result, so each callback posts to mHandler before it reaches the listener.
            fetchDecodedImage.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(@Nullable final Bitmap bitmap) {
                    GetFileManager.this.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSuccessed(imageUrl, bitmap);
                            }
                            // Closing only after the listener returns releases the data source and
                            // the image reference it holds.
                            if (fetchDecodedImage != null) {
                                fetchDecodedImage.close();
                            }
                        }
                    });
                }

                @Override
                public void onFailureImpl(DataSource dataSource) {
                    GetFileManager.this.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFailed(imageUrl);
                            }
                            if (fetchDecodedImage != null) {
                                fetchDecodedImage.close();
                            }
                        }
                    });
                }
            }, CallerThreadExecutor.getInstance());
        } catch (Exception e) {
            // If subscribing throws, failure is reported on the calling thread and the data source
            // is closed here.
            e.printStackTrace();
            if (listener != null) {
                listener.onFailed(imageUrl);
            }
            if (fetchDecodedImage != null) {
                fetchDecodedImage.close();
            }
        }
    }
}
