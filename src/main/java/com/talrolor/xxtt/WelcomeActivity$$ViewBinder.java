/*
 * ButterKnife binder for WelcomeActivity. bind looks up each annotated view in the source, casts
 * it into the matching field and attaches debounced click handlers for the two @OnClick methods.
 * unbind nulls the same fields so the activity stops holding view references. findRequiredView
 * fails on a missing id, and its description string is used in that failure message.
 */
package com.talrolor.xxtt;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_page, "field 'guide_page'");
    target.guide_page = finder.castView(view, R.id.guide_page, "field 'guide_page'");
    // The description mentions both the field and the method because this one view feeds go_look
    // and the goLook click handler.
    view = finder.findRequiredView(source, R.id.go_look, "field 'go_look' and method 'goLook'");
    target.go_look = finder.castView(view, R.id.go_look, "field 'go_look'");
    // DebouncingOnClickListener ignores rapid repeat taps, so goLook runs once per burst of
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goLook();
      }
    });
    view = finder.findRequiredView(source, R.id.phone_login, "field 'phone_login' and method 'phoneLogin'");
    target.phone_login = finder.castView(view, R.id.phone_login, "field 'phone_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.phoneLogin();
      }
    });
    // The three social-login views get no handler here; WelcomeActivity.initClickListener attaches
    // their listeners itself.
    view = finder.findRequiredView(source, R.id.wx_login, "field 'wxLogin'");
    target.wxLogin = finder.castView(view, R.id.wx_login, "field 'wxLogin'");
    view = finder.findRequiredView(source, R.id.qq_login, "field 'qqLogin'");
    target.qqLogin = finder.castView(view, R.id.qq_login, "field 'qqLogin'");
    view = finder.findRequiredView(source, R.id.weibo_login, "field 'weiboLogin'");
    target.weiboLogin = finder.castView(view, R.id.weibo_login, "field 'weiboLogin'");
    // The list keeps the id order pointer1, pointer2, pointer3, so index i is the indicator dot
    // for guide page i.
    target.pointers = finder.listOf(
        finder.<View>findRequiredView(source, R.id.pointer1, "field 'pointers'"), 
        finder.<View>findRequiredView(source, R.id.pointer2, "field 'pointers'"), 
        finder.<View>findRequiredView(source, R.id.pointer3, "field 'pointers'"));
  }

  /**
   * Clears only the references that bind assigned; click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.guide_page = null;
    target.go_look = null;
    target.phone_login = null;
    target.wxLogin = null;
    target.qqLogin = null;
    target.weiboLogin = null;
    target.pointers = null;
  }
}
