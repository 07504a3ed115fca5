/*
 * Fills the six view fields of ToutiaoVideoFragementAdapter.ViewHolder from a row view through
 * ButterKnife's Finder, and clears them in unbind. Each view is first looked up by id as required,
 * then cast to the field's declared type.
 */
package com.talrolor.xxtt.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.talrolor.xxtt.R;

public class ToutiaoVideoFragementAdapter$ViewHolder$$ViewBinder<T extends ToutiaoVideoFragementAdapter.ViewHolder>                implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent. The quoted string names the field in that
        // error.
        view = finder.findRequiredView(source, R.id.video_back, "field 'videoBack'");
        target.videoBack = finder.castView(view, R.id.video_back, "field 'videoBack'");
        view = finder.findRequiredView(source, R.id.video_back_b, "field 'videoBack_b'");
        target.videoBack_b = finder.castView(view, R.id.video_back_b, "field 'videoBack_b'");
        view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.play_icon, "field 'playIcon'");
        target.playIcon = finder.castView(view, R.id.play_icon, "field 'playIcon'");
        view = finder.findRequiredView(source, R.id.play_number, "field 'playNumber'");
        target.playNumber = finder.castView(view, R.id.play_number, "field 'playNumber'");
        view = finder.findRequiredView(source, R.id.collections, "field 'collections'");
        target.collections = finder.castView(view, R.id.collections, "field 'collections'");
    }

    @Override
    public void unbind(T target) {
        // unbind nulls every field so the holder no longer references the row's views.
        target.videoBack = null;
        target.videoBack_b = null;
        target.titleTv = null;
        target.playIcon = null;
        target.playNumber = null;
        target.collections = null;
    }
}
