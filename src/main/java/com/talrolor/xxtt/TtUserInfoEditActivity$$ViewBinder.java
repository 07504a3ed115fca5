/*
 * ButterKnife view binder for TtUserInfoEditActivity. bind looks up my_info and item1_ar in the
 * source and assigns them to the target's fields, and makes a click on item1_ar call clearInfo.
 * unbind nulls both fields.
 */
package com.talrolor.xxtt;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TtUserInfoEditActivity$$ViewBinder<T extends TtUserInfoEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_info, "field 'my_info'");
    target.my_info = finder.castView(view, R.id.my_info, "field 'my_info'");
    view = finder.findRequiredView(source, R.id.item1_ar, "field 'item1_ar' and method 'clearInfo'");
    target.item1_ar = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before they reach clearInfo.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.clearInfo();
      }
    });
  }

  @Override public void unbind(T target) {
    target.my_info = null;
    target.item1_ar = null;
  }
}
