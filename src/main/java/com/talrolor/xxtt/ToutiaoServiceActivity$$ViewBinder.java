/*
 * Finds the tool_grid view in the given source through the Finder, casts it and stores it on the
 * target activity's field, and sets that field back to null on unbind.
 */
package com.talrolor.xxtt;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

public class ToutiaoServiceActivity$$ViewBinder<T extends ToutiaoServiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_grid, "field 'tool_grid'");
    target.tool_grid = finder.castView(view, R.id.tool_grid, "field 'tool_grid'");
  }

  @Override public void unbind(T target) {
    target.tool_grid = null;
  }
}
