/*
 * Connects the comment screen's fields to the views of its inflated layout and routes clicks back
 * to it. bind looks up each id on the source through the Finder, casts the view to the field's
 * type and stores it on the target. It then attaches click listeners to six of those views, each
 * calling the target's single onClick. unbind later clears the same fields, so bind has to run
 * before any field is used and unbind only once the views are no longer needed.
 */
package com.talrolor.xxtt;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ArticleCommentActivity$$ViewBinder<T extends com.talrolor.xxtt.ArticleCommentActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids fails here instead of
   * leaving a null field; the quoted text names the field in that failure message. The lookups are
   * independent of one another, since each find-and-cast pair reads only its own id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.rela_1, "field 'rela1'");
    target.rela1 = finder.castView(view, R.id.rela_1, "field 'rela1'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    // The view variable is reused: after the cast it still refers to parent_content, so the
    // listener below attaches to that view and not to the next one looked up.
    view = finder.findRequiredView(source, R.id.parent_content, "field 'parentContent' and method 'onClick'");
    target.parentContent = finder.castView(view, R.id.parent_content, "field 'parentContent'");
    // DebouncingOnClickListener drops repeated clicks that arrive before it re-enables itself,
    // then hands the clicked view to target.onClick, which switches on the view's id to choose the
    // action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.list_comment, "field 'listComment'");
    target.listComment = finder.castView(view, R.id.list_comment, "field 'listComment'");
    view = finder.findRequiredView(source, R.id.scroll, "field 'scroll'");
    target.scroll = finder.castView(view, R.id.scroll, "field 'scroll'");
    // add_text, share_ib, send_text, send_bt and share_rela_ follow the same find, cast and listen
    // pattern as parent_content. share_ib and send_text have no case in the activity's onClick
    // switch, so their clicks reach it and fall through.
    view = finder.findRequiredView(source, R.id.add_text, "field 'addText' and method 'onClick'");
    target.addText = finder.castView(view, R.id.add_text, "field 'addText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_ib, "field 'shareIb' and method 'onClick'");
    target.shareIb = finder.castView(view, R.id.share_ib, "field 'shareIb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rela_2, "field 'rela2'");
    target.rela2 = finder.castView(view, R.id.rela_2, "field 'rela2'");
    view = finder.findRequiredView(source, R.id.send_text, "field 'sendText' and method 'onClick'");
    target.sendText = finder.castView(view, R.id.send_text, "field 'sendText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.send_bt, "field 'sendBt' and method 'onClick'");
    target.sendBt = finder.castView(view, R.id.send_bt, "field 'sendBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rela_3, "field 'rela3'");
    target.rela3 = finder.castView(view, R.id.rela_3, "field 'rela3'");
    view = finder.findRequiredView(source, R.id.fl, "field 'fl'");
    target.fl = finder.castView(view, R.id.fl, "field 'fl'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.comment, "field 'comment'");
    target.comment = finder.castView(view, R.id.comment, "field 'comment'");
    view = finder.findRequiredView(source, R.id.good_iv, "field 'good_iv'");
    target.good_iv = finder.castView(view, R.id.good_iv, "field 'good_iv'");
    // The id carries a trailing underscore while the field does not; both spellings must stay as
    // written to match the layout and the activity's field.
    view = finder.findRequiredView(source, R.id.share_rela_, "field 'share_rela' and method 'onClick'");
    target.share_rela = finder.castView(view, R.id.share_rela_, "field 'share_rela'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pcontent, "field 'pcontent'");
    target.pcontent = finder.castView(view, R.id.pcontent, "field 'pcontent'");
    view = finder.findRequiredView(source, R.id.article_image, "field 'article_image'");
    target.article_image = finder.castView(view, R.id.article_image, "field 'article_image'");
    view = finder.findRequiredView(source, R.id.comment_rela, "field 'comment_rela'");
    target.comment_rela = finder.castView(view, R.id.comment_rela, "field 'comment_rela'");
  }

  /**
   * Sets all 22 fields filled in bind back to null so the target keeps no references to the views;
   * the click listeners stay on the views themselves and are not removed here.
   */
  @Override public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.time = null;
    target.rela1 = null;
    target.content = null;
    target.parentContent = null;
    target.listComment = null;
    target.scroll = null;
    target.addText = null;
    target.shareIb = null;
    target.rela2 = null;
    target.sendText = null;
    target.sendBt = null;
    target.rela3 = null;
    target.fl = null;
    target.root = null;
    target.comment = null;
    target.good_iv = null;
    target.share_rela = null;
    target.pcontent = null;
    target.article_image = null;
    target.comment_rela = null;
  }
}
