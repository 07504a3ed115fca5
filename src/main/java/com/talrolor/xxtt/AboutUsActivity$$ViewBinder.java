/*
 * Wires the about-us screen's views into its activity: bind looks up each view by resource id,
 * casts it to the field's declared type and stores it on the target, and unbind sets the same five
 * fields back to null so the activity no longer holds the views.
 */
package com.talrolor.xxtt;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so every field is
    // non-null once bind returns.
    view = finder.findRequiredView(source, R.id.version, "field 'version'");
    target.version = finder.castView(view, R.id.version, "field 'version'");
    view = finder.findRequiredView(source, R.id.brief, "field 'brief'");
    target.brief = finder.castView(view, R.id.brief, "field 'brief'");
    view = finder.findRequiredView(source, R.id.agreement, "field 'agreement'");
    target.agreement = finder.castView(view, R.id.agreement, "field 'agreement'");
    view = finder.findRequiredView(source, R.id.weibo_layout, "field 'weibo_layout'");
    target.weibo_layout = finder.castView(view, R.id.weibo_layout, "field 'weibo_layout'");
    view = finder.findRequiredView(source, R.id.weixingong_layout, "field 'weixingong_layout'");
    target.weixingong_layout = finder.castView(view, R.id.weixingong_layout, "field 'weixingong_layout'");
  }

  @Override public void unbind(T target) {
    target.version = null;
    target.brief = null;
    target.agreement = null;
    target.weibo_layout = null;
    target.weixingong_layout = null;
  }
}
