/*
 * Connects the article detail screen's annotated fields to the views in its layout, and detaches
 * them again later. bind looks up each view by resource id through the Finder, casts it to the
 * field's declared type and stores it on the target. Two of these views also get click listeners
 * that forward to the target's comments_ibOnClick and like methods. unbind nulls the same eighteen
 * fields, so the screen stops holding references to its views.
 */
package com.talrolor.xxtt;

import android.view.View;

import butterknife.ButterKnife;

public class ToutiaoArticleDetailActivity$$ViewBinder<T extends com.talrolor.xxtt.ToutiaoArticleDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call fails if the id is absent from source, and its description string
     * names the field (and any method) in that failure. castView then converts the result to the
     * field's type. The single local view is reused for every lookup, so each listener below is
     * attached to whichever view was fetched just before it.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_ed, "field 'addText'");
    target.addText = finder.castView(view, R.id.text_ed, "field 'addText'");
    view = finder.findRequiredView(source, R.id.rela_1, "field 'addCommentBar'");
    target.addCommentBar = finder.castView(view, R.id.rela_1, "field 'addCommentBar'");
    view = finder.findRequiredView(source, R.id.send_text, "field 'sendText'");
    target.sendText = finder.castView(view, R.id.send_text, "field 'sendText'");
    view = finder.findRequiredView(source, R.id.send_bt, "field 'sendBt'");
    target.sendBt = finder.castView(view, R.id.send_bt, "field 'sendBt'");
    view = finder.findRequiredView(source, R.id.rela_3, "field 'sendCommentBar'");
    target.sendCommentBar = finder.castView(view, R.id.rela_3, "field 'sendCommentBar'");
    view = finder.findRequiredView(source, R.id.art_recolayout, "field 'art_recolayout'");
    target.art_recolayout = finder.castView(view, R.id.art_recolayout, "field 'art_recolayout'");
    view = finder.findRequiredView(source, R.id.comments_ib, "field 'comments_ib' and method 'comments_ibOnClick'");
    target.comments_ib = finder.castView(view, R.id.comments_ib, "field 'comments_ib'");
    // The comments icon gets a DebouncingOnClickListener, which filters out rapid repeated clicks.
    // Its doClick ignores the clicked view and calls the target's scroll toggle.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.comments_ibOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.like_img, "field 'like_img'");
    target.like_img = finder.castView(view, R.id.like_img, "field 'like_img'");
    view = finder.findRequiredView(source, R.id.like_text, "field 'like_text'");
    target.like_text = finder.castView(view, R.id.like_text, "field 'like_text'");
    view = finder.findRequiredView(source, R.id.like_layout, "field 'like_layout' and method 'like'");
    target.like_layout = finder.castView(view, R.id.like_layout, "field 'like_layout'");
    // This is the same debounced forwarding as above, here for the like area, calling the target's
    // like method on each accepted click.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.like();
      }
    });
    view = finder.findRequiredView(source, R.id.comment_numbers, "field 'comment_numbers'");
    target.comment_numbers = finder.castView(view, R.id.comment_numbers, "field 'comment_numbers'");
    view = finder.findRequiredView(source, R.id.collection_ib, "field 'collection_ib'");
    target.collection_ib = finder.castView(view, R.id.collection_ib, "field 'collection_ib'");
    view = finder.findRequiredView(source, R.id.share_ib_frame, "field 'share_ib_frame'");
    target.share_ib_frame = finder.castView(view, R.id.share_ib_frame, "field 'share_ib_frame'");
    view = finder.findRequiredView(source, R.id.wechat, "field 'wechat'");
    target.wechat = finder.castView(view, R.id.wechat, "field 'wechat'");
    view = finder.findRequiredView(source, R.id.wechatmoments, "field 'wechatmoments'");
    target.wechatmoments = finder.castView(view, R.id.wechatmoments, "field 'wechatmoments'");
    view = finder.findRequiredView(source, R.id.reviews, "field 'reviews'");
    target.reviews = finder.castView(view, R.id.reviews, "field 'reviews'");
    view = finder.findRequiredView(source, R.id.root_relalayout, "field 'root_relalayout'");
    target.root_relalayout = finder.castView(view, R.id.root_relalayout, "field 'root_relalayout'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
    target.progressbar = finder.castView(view, R.id.progressbar, "field 'progressbar'");
  }

  /**
   * Only the fields are cleared here. The click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.addText = null;
    target.addCommentBar = null;
    target.sendText = null;
    target.sendBt = null;
    target.sendCommentBar = null;
    target.art_recolayout = null;
    target.comments_ib = null;
    target.like_img = null;
    target.like_text = null;
    target.like_layout = null;
    target.comment_numbers = null;
    target.collection_ib = null;
    target.share_ib_frame = null;
    target.wechat = null;
    target.wechatmoments = null;
    target.reviews = null;
    target.root_relalayout = null;
    target.progressbar = null;
  }
}
