/*
 * Wires TtSettingActivity's annotated fields to the views of its layout and attaches click
 * handlers for the push icon, the clear-cache row and the about row, each calling the matching
 * activity method. bind must run after the layout is set, and unbind drops the field references.
 */
package com.talrolor.xxtt;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TtSettingActivity$$ViewBinder<T extends com.talrolor.xxtt.TtSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error quoting this description if the id is absent from the
    // layout, and castView does likewise if the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.push_img, "field 'push_img' and method 'changePush'");
    target.push_img = finder.castView(view, R.id.push_img, "field 'push_img'");
    // The debouncing listener ignores repeated clicks in quick succession on debounced views, so a
    // fast double tap calls changePush once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.changePush();
        }
      });
    // These three views get no listener; the activity only shows, hides and relabels them while
    // clearing the cache.
    view = finder.findRequiredView(source, R.id.clear_load, "field 'clear_load'");
    target.clear_load = finder.castView(view, R.id.clear_load, "field 'clear_load'");
    view = finder.findRequiredView(source, R.id.item2_ar, "field 'item2_ar'");
    target.item2_ar = finder.castView(view, R.id.item2_ar, "field 'item2_ar'");
    view = finder.findRequiredView(source, R.id.clear_num, "field 'clear_num'");
    target.clear_num = finder.castView(view, R.id.clear_num, "field 'clear_num'");
    view = finder.findRequiredView(source, R.id.clear_layout, "field 'clear_layout' and method 'clearLayout'");
    target.clear_layout = finder.castView(view, R.id.clear_layout, "field 'clear_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clearLayout();
        }
      });
    view = finder.findRequiredView(source, R.id.aboutus, "field 'aboutus' and method 'aboutus'");
    target.aboutus = finder.castView(view, R.id.aboutus, "field 'aboutus'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.aboutus();
        }
      });
  }

  /**
   * Only the fields are nulled; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.push_img = null;
    target.clear_load = null;
    target.item2_ar = null;
    target.clear_num = null;
    target.clear_layout = null;
    target.aboutus = null;
  }
}
