package com.talrolor.xxtt;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.talrolor.xxtt.view.RefreshLayout;

public class NewAActivity$$ViewBinder<T extends com.talrolor.xxtt.NewAActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.list, "field 'listView'");
    view = (View) finder.findRequiredView(source, R.id.no_activity, "field 'no_activity'");
    target.no_activity = (LinearLayout) finder.castView(view, R.id.no_activity, "field 'no_activity'");
    view = (View) finder.findRequiredView(source, R.id.swipe, "field 'swipe'");
    target.swipe = (RefreshLayout) finder.castView(view, R.id.swipe, "field 'swipe'");
  }

  /**
   * Clearing the fields drops the activity's references to the views.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.no_activity = null;
    target.swipe = null;
  }
}
