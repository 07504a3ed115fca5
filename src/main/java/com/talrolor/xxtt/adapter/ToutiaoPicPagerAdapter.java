/*
 * Pages through a fixed array of drawable covers. It creates one ImageView per page when the pager
 * asks and removes it when the pager releases that page.
 */
package com.talrolor.xxtt.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrolor.xxtt.R;

/**
 * 图片页：本地的几张图片，每页一张。
 */
public class ToutiaoPicPagerAdapter extends PagerAdapter {

    private static final int[] PICS = {R.drawable.study_cover_geography, R.drawable.study_cover_history,
            R.drawable.study_cover_tech, R.drawable.study_cover_beauty, R.drawable.study_cover_cartoon,
            R.drawable.study_cover_fruit, R.drawable.study_cover_spring};
    private Context mContext;

    public ToutiaoPicPagerAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return PICS.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so a page matches its
        // object by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(PICS[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view instantiateItem added, so the container holds only the pages the
        // pager keeps alive.
        container.removeView((View) object);
    }
}
