/*
 * Displays one URL per banner page with Universal Image Loader. The same placeholder drawable
 * covers loading, an empty URL and failure, and images are cached in memory and on disk.
 */
package com.talrolor.xxtt.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrolor.xxtt.R;

/**
 * One page of the home banner: an image loaded from its URL, with the loading picture until then.
 */
public class NetworkImageHolderView implements Holder<String> {
    private ImageView imageView;
    private DisplayImageOptions options;

    public NetworkImageHolderView(Context context) {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_loading_study_m)
                .showImageForEmptyUri(R.drawable.ic_loading_study_m)
                .showImageOnFail(R.drawable.ic_loading_study_m)
                .cacheInMemory(true).cacheOnDisk(true)
                .build();
    }

    @Override
    public View createView(Context context) {
        // The view is kept in a field because UpdateUI loads into the ImageView made by the most
        // recent createView call.
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // Only the URL is used; position is ignored.
        ImageLoader.getInstance().displayImage(data, imageView, options);
    }
}
