/*
 * ButterKnife view binder for TtWalletActivity. bind finds each required view in the source by id,
 * casts it and stores it on the matching target field, and unbind sets all seven fields back to
 * null. findRequiredView throws an exception naming the field when the id is missing from the
 * layout.
 */
package com.talrolor.xxtt;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class TtWalletActivity$$ViewBinder<T extends TtWalletActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field is currentMoney but the view id is money; the quoted string only describes the
    // field in error messages.
    view = finder.findRequiredView(source, R.id.money, "field 'currentMoney'");
    target.currentMoney = finder.castView(view, R.id.money, "field 'currentMoney'");
    view = finder.findRequiredView(source, R.id.detail_list, "field 'detail_list'");
    target.detail_list = finder.castView(view, R.id.detail_list, "field 'detail_list'");
    view = finder.findRequiredView(source, R.id.bondl, "field 'bondl'");
    target.bondl = finder.castView(view, R.id.bondl, "field 'bondl'");
    view = finder.findRequiredView(source, R.id.bondnow, "field 'bondnow'");
    target.bondnow = finder.castView(view, R.id.bondnow, "field 'bondnow'");
    view = finder.findRequiredView(source, R.id.all, "field 'all'");
    target.all = finder.castView(view, R.id.all, "field 'all'");
    view = finder.findRequiredView(source, R.id.indetail, "field 'indetail'");
    target.indetail = finder.castView(view, R.id.indetail, "field 'indetail'");
    view = finder.findRequiredView(source, R.id.balance, "field 'balance'");
    target.balance = finder.castView(view, R.id.balance, "field 'balance'");
  }

  /**
   * Drops the target's references to the bound views.
   */
  @Override public void unbind(T target) {
    target.currentMoney = null;
    target.detail_list = null;
    target.bondl = null;
    target.bondnow = null;
    target.all = null;
    target.indetail = null;
    target.balance = null;
  }
}
