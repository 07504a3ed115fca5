/*
 * Binds the nine view fields of a VideoFragment to views found by id under the given source, and
 * clears the same nine fields again on unbind. bind looks up each id with findRequiredView, then
 * castView casts the view to the field's declared type, with the quoted field name used in the
 * error message. unbind sets every field back to null, so the fragment must not touch these views
 * after it.
 */
package com.talrolor.xxtt.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.talrolor.xxtt.R;

public class VideoFragment$$ViewBinder<T extends com.talrolor.xxtt.fragment.VideoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds the view and casts it before assigning, so a missing id or a wrong
   * view type fails right here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = finder.castView(view, R.id.ll, "field 'll'");
    view = finder.findRequiredView(source, R.id.title_ll1, "field 'titleLl1'");
    target.titleLl1 = finder.castView(view, R.id.title_ll1, "field 'titleLl1'");
    view = finder.findRequiredView(source, R.id.order_tv, "field 'orderTv'");
    target.orderTv = finder.castView(view, R.id.order_tv, "field 'orderTv'");
    view = finder.findRequiredView(source, R.id.public_tv, "field 'publicTv'");
    target.publicTv = finder.castView(view, R.id.public_tv, "field 'publicTv'");
    view = finder.findRequiredView(source, R.id.ll_left, "field 'll_left'");
    target.ll_left = finder.castView(view, R.id.ll_left, "field 'll_left'");
    view = finder.findRequiredView(source, R.id.ll_right, "field 'll_right'");
    target.ll_right = finder.castView(view, R.id.ll_right, "field 'll_right'");
    view = finder.findRequiredView(source, R.id.left_tv, "field 'left_tv'");
    target.left_tv = finder.castView(view, R.id.left_tv, "field 'left_tv'");
    view = finder.findRequiredView(source, R.id.right_tv, "field 'right_tv'");
    target.right_tv = finder.castView(view, R.id.right_tv, "field 'right_tv'");
    // The id empty_layout_video is stored in the field named mEmptyLayout.
    view = finder.findRequiredView(source, R.id.empty_layout_video, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout_video, "field 'mEmptyLayout'");
  }

  /**
   * Nulls exactly the fields that bind set, so that no view outlives the fragment's view.
   */
  @Override public void unbind(T target) {
    target.ll = null;
    target.titleLl1 = null;
    target.orderTv = null;
    target.publicTv = null;
    target.ll_left = null;
    target.ll_right = null;
    target.left_tv = null;
    target.right_tv = null;
    target.mEmptyLayout = null;
  }
}
