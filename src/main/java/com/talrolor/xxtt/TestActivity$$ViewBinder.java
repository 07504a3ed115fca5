/*
 * Connects TestActivity's view fields to the views of its layout and releases them again. bind
 * looks up each id through the Finder on the given source, casts the view to the field's type and
 * stores it on the target; unbind sets the same fields back to null. ButterKnife.bind in
 * TestActivity.initView drives bind, so the layout must already be set when it runs.
 */
package com.talrolor.xxtt;

import android.view.View;

public class TestActivity$$ViewBinder<T extends com.talrolor.xxtt.TestActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so the
    // layout must contain every id listed here.
    view = finder.findRequiredView(source, R.id.default_bt, "field 'defaultBt'");
    target.defaultBt = finder.castView(view, R.id.default_bt, "field 'defaultBt'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.back_layout, "field 'backLayout'");
    target.backLayout = finder.castView(view, R.id.back_layout, "field 'backLayout'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.title2, "field 'title2'");
    target.title2 = finder.castView(view, R.id.title2, "field 'title2'");
    view = finder.findRequiredView(source, R.id.right_img, "field 'rightImg'");
    target.rightImg = finder.castView(view, R.id.right_img, "field 'rightImg'");
    view = finder.findRequiredView(source, R.id.right_layout, "field 'rightLayout'");
    target.rightLayout = finder.castView(view, R.id.right_layout, "field 'rightLayout'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // line is declared as a plain View, so it is stored without a cast.
    target.line = view;
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
    view = finder.findRequiredView(source, R.id.test_bt1, "field 'testBt1'");
    target.testBt1 = finder.castView(view, R.id.test_bt1, "field 'testBt1'");
    view = finder.findRequiredView(source, R.id.edit1, "field 'edit1'");
    target.edit1 = finder.castView(view, R.id.edit1, "field 'edit1'");
    view = finder.findRequiredView(source, R.id.test, "field 'test'");
    target.test = finder.castView(view, R.id.test, "field 'test'");
    view = finder.findRequiredView(source, R.id.online, "field 'online'");
    target.online = finder.castView(view, R.id.online, "field 'online'");
    view = finder.findRequiredView(source, R.id.develop, "field 'develop'");
    target.develop = finder.castView(view, R.id.develop, "field 'develop'");
  }

  /**
   * Clears the same fourteen fields that bind set, letting the views be collected with the
   * activity; both lists must change together when a binding is added or removed.
   */
  @Override public void unbind(T target) {
    target.defaultBt = null;
    target.back = null;
    target.backLayout = null;
    target.title = null;
    target.title2 = null;
    target.rightImg = null;
    target.rightLayout = null;
    target.line = null;
    target.titlebar = null;
    target.testBt1 = null;
    target.edit1 = null;
    target.test = null;
    target.online = null;
    target.develop = null;
  }
}
