/*
 * Connects TtChooseMajorActivity to its layout. bind looks up four views by id into fields of the
 * same name. Only ok and cancel get debounced click listeners, which call the methods of the same
 * name; choosemagrid and title are stored without handlers. unbind clears all four fields. A
 * missing id fails with the given description string.
 */
package com.talrolor.xxtt;

import android.view.View;

public class TtChooseMajorActivity$$ViewBinder<T extends TtChooseMajorActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.choosemagrid, "field 'choosemagrid'");
    target.choosemagrid = finder.castView(view, R.id.choosemagrid, "field 'choosemagrid'");
    view = finder.findRequiredView(source, R.id.ok, "field 'ok' and method 'ok'");
    target.ok = finder.castView(view, R.id.ok, "field 'ok'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.ok();
        }
      });
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'cancel'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.cancel();
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.choosemagrid = null;
    target.ok = null;
    target.cancel = null;
    target.title = null;
  }
}
