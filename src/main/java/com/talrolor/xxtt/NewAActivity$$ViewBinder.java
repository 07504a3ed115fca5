/*
 * Connects the listView, no_activity and swipe fields of NewAActivity to their views: bind fetches
 * each id from source through the Finder and casts it into the field.
 */
package com.talrolor.xxtt;

import android.view.View;

import butterknife.ButterKnife;

public class NewAActivity$$ViewBinder<T extends com.talrolor.xxtt.NewAActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.no_activity, "field 'no_activity'");
    target.no_activity = finder.castView(view, R.id.no_activity, "field 'no_activity'");
    view = finder.findRequiredView(source, R.id.swipe, "field 'swipe'");
    target.swipe = finder.castView(view, R.id.swipe, "field 'swipe'");
  }

  /**
   * Drops the same three view references.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.no_activity = null;
    target.swipe = null;
  }
}
