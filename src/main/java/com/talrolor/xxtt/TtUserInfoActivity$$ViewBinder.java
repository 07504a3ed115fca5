/*
 * Connects TtUserInfoActivity's view fields to the layout and routes clicks to its handlers. bind
 * looks up each id in source, casts the view into the matching field, and gives the bweixin, bqq,
 * bweibo and change_head views a debounced listener that calls the activity's handler. unbind sets
 * the same eight fields back to null. Every lookup is required, so bind must run after the layout
 * holding these ids is in place.
 */
package com.talrolor.xxtt;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TtUserInfoActivity$$ViewBinder<T extends com.talrolor.xxtt.TtUserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from
    // source, so binding stops at the first missing view.
    view = finder.findRequiredView(source, R.id.my_image, "field 'my_image'");
    target.my_image = finder.castView(view, R.id.my_image, "field 'my_image'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.bweixin, "field 'bweixin' and method 'changeBWx'");
    target.bweixin = finder.castView(view, R.id.bweixin, "field 'bweixin'");
    // The listener is set on the view just found, which is the same widget now stored in bweixin;
    // DebouncingOnClickListener drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeBWx();
      }
    });
    view = finder.findRequiredView(source, R.id.bqq, "field 'bqq' and method 'changeBQq'");
    target.bqq = finder.castView(view, R.id.bqq, "field 'bqq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeBQq();
      }
    });
    view = finder.findRequiredView(source, R.id.bweibo, "field 'bweibo' and method 'changeBWb'");
    target.bweibo = finder.castView(view, R.id.bweibo, "field 'bweibo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeBWb();
      }
    });
    view = finder.findRequiredView(source, R.id.change_head, "field 'change_head' and method 'changeHead'");
    target.change_head = finder.castView(view, R.id.change_head, "field 'change_head'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeHead();
      }
    });
    view = finder.findRequiredView(source, R.id.phone_bind, "field 'phone_bind'");
    target.phone_bind = finder.castView(view, R.id.phone_bind, "field 'phone_bind'");
  }

  /**
   * Only the field references are cleared here; the listeners set in bind stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.my_image = null;
    target.username = null;
    target.phone = null;
    target.bweixin = null;
    target.bqq = null;
    target.bweibo = null;
    target.change_head = null;
    target.phone_bind = null;
  }
}
