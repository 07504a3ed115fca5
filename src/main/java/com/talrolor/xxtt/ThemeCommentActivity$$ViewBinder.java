/*
 * Copies the views of a ThemeCommentActivity layout into the activity's fields and clears them
 * again. bind looks up each id in source through the finder and stores the result, casting it to
 * the field's type. unbind sets the same fields back to null so the activity stops holding the
 * views. The two methods must name the same fields, because a field left out of unbind keeps its
 * view after unbinding.
 */
package com.talrolor.xxtt;

import android.view.View;

import butterknife.ButterKnife;

public class ThemeCommentActivity$$ViewBinder<T extends ThemeCommentActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: when an id is absent from source, findRequiredView fails with an
   * error that names the quoted field instead of leaving the field null. Every id here must
   * therefore exist in the bound layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    // castView converts the found view to the type of the field it is assigned to. A layout view
    // of another type makes it fail with the same field description.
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
    // line is declared as a plain View, so the found view is stored without a cast.
    target.line = view;
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
    view = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = finder.castView(view, R.id.ll, "field 'll'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.rela_1, "field 'rela1'");
    target.rela1 = finder.castView(view, R.id.rela_1, "field 'rela1'");
    view = finder.findRequiredView(source, R.id.share_ib, "field 'shareIb'");
    target.shareIb = finder.castView(view, R.id.share_ib, "field 'shareIb'");
    view = finder.findRequiredView(source, R.id.fl, "field 'fl'");
    target.fl = finder.castView(view, R.id.fl, "field 'fl'");
    view = finder.findRequiredView(source, R.id.add_text, "field 'addText'");
    target.addText = finder.castView(view, R.id.add_text, "field 'addText'");
    view = finder.findRequiredView(source, R.id.rela_2, "field 'rela2'");
    target.rela2 = finder.castView(view, R.id.rela_2, "field 'rela2'");
    view = finder.findRequiredView(source, R.id.send_text, "field 'sendText'");
    target.sendText = finder.castView(view, R.id.send_text, "field 'sendText'");
    view = finder.findRequiredView(source, R.id.send_bt, "field 'sendBt'");
    target.sendBt = finder.castView(view, R.id.send_bt, "field 'sendBt'");
    view = finder.findRequiredView(source, R.id.rela_3, "field 'rela3'");
    target.rela3 = finder.castView(view, R.id.rela_3, "field 'rela3'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    // Field names need not match ids: list_comment fills mListview, and root further down fills
    // rootLayout. Renaming a field or an id means changing both the annotation in the activity and
    // this line.
    view = finder.findRequiredView(source, R.id.list_comment, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.list_comment, "field 'mListview'");
    view = finder.findRequiredView(source, R.id.praise, "field 'praise'");
    target.praise = finder.castView(view, R.id.praise, "field 'praise'");
    view = finder.findRequiredView(source, R.id.more, "field 'more'");
    target.more = finder.castView(view, R.id.more, "field 'more'");
    view = finder.findRequiredView(source, R.id.root, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.root, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.scroll, "field 'scroll'");
    target.scroll = finder.castView(view, R.id.scroll, "field 'scroll'");
    view = finder.findRequiredView(source, R.id.comm_ll, "field 'comm_ll'");
    target.comm_ll = finder.castView(view, R.id.comm_ll, "field 'comm_ll'");
    view = finder.findRequiredView(source, R.id.rela_all, "field 'rela_all'");
    target.rela_all = finder.castView(view, R.id.rela_all, "field 'rela_all'");
  }

  /**
   * Clears the fields that bind set, in the same order. After this runs, any activity code that
   * touches these fields gets null.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.backLayout = null;
    target.title = null;
    target.title2 = null;
    target.rightImg = null;
    target.rightLayout = null;
    target.line = null;
    target.titlebar = null;
    target.ll = null;
    target.avatar = null;
    target.name = null;
    target.time = null;
    target.rela1 = null;
    target.shareIb = null;
    target.fl = null;
    target.addText = null;
    target.rela2 = null;
    target.sendText = null;
    target.sendBt = null;
    target.rela3 = null;
    target.content = null;
    target.mListview = null;
    target.praise = null;
    target.more = null;
    target.rootLayout = null;
    target.scroll = null;
    target.comm_ll = null;
    target.rela_all = null;
  }
}
