/*
 * Binds the three TextViews of one wallet record row (description, time and amount) from the row
 * view passed as source onto a DetailAdapter.ViewHolder, and unbind clears them.
 */
package com.talrolor.xxtt;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class TtWalletActivity$DetailAdapter$ViewHolder$$ViewBinder<T extends TtWalletActivity.DetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Called through ButterKnife.bind(this, view) in the ViewHolder constructor, so it runs once per
   * inflated row, not on every getView call.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.categoryDesc, "field 'categoryDesc'");
    target.categoryDesc = finder.castView(view, R.id.categoryDesc, "field 'categoryDesc'");
    view = finder.findRequiredView(source, R.id.createTime, "field 'createTime'");
    target.createTime = finder.castView(view, R.id.createTime, "field 'createTime'");
    view = finder.findRequiredView(source, R.id.changeYuan, "field 'changeYuan'");
    target.changeYuan = finder.castView(view, R.id.changeYuan, "field 'changeYuan'");
  }

  @Override public void unbind(T target) {
    target.categoryDesc = null;
    target.createTime = null;
    target.changeYuan = null;
  }
}
