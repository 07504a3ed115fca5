/*
 * Wires sixteen views of a video detail screen into fields of the target activity, and later
 * releases them. bind looks up each id in the given source through the finder, which requires the
 * view to exist. It then casts the view to the field's declared type. unbind sets those same
 * fields back to null, so the activity stops holding its views.
 */
package com.talrolor.xxtt;

import android.view.View;

import butterknife.ButterKnife;

public class VideoDetailActivity$$ViewBinder<T extends VideoDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds and then assigns one view. The quoted text names the field in the
   * error raised when an id is missing from the source, so a layout lacking any of these ids fails
   * here instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_ed, "field 'addText'");
    target.addText = finder.castView(view, R.id.text_ed, "field 'addText'");
    // The rela_1 id fills the field named rela2; the activity also keeps this same view in rela1
    // through its own lookup.
    view = finder.findRequiredView(source, R.id.rela_1, "field 'rela2'");
    target.rela2 = finder.castView(view, R.id.rela_1, "field 'rela2'");
    view = finder.findRequiredView(source, R.id.send_text, "field 'sendText'");
    target.sendText = finder.castView(view, R.id.send_text, "field 'sendText'");
    view = finder.findRequiredView(source, R.id.send_bt, "field 'sendBt'");
    target.sendBt = finder.castView(view, R.id.send_bt, "field 'sendBt'");
    view = finder.findRequiredView(source, R.id.rela_3, "field 'rela3'");
    target.rela3 = finder.castView(view, R.id.rela_3, "field 'rela3'");
    view = finder.findRequiredView(source, R.id.root, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.root, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.collection_ib, "field 'collection_ib'");
    target.collection_ib = finder.castView(view, R.id.collection_ib, "field 'collection_ib'");
    // The field line is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.recommend_line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.back_layout, "field 'back_layout'");
    target.back_layout = finder.castView(view, R.id.back_layout, "field 'back_layout'");
    view = finder.findRequiredView(source, R.id.recomment_gv, "field 'recommentgv'");
    target.recommentgv = finder.castView(view, R.id.recomment_gv, "field 'recommentgv'");
    view = finder.findRequiredView(source, R.id.comment_numbers, "field 'comment_numbers'");
    target.comment_numbers = finder.castView(view, R.id.comment_numbers, "field 'comment_numbers'");
    view = finder.findRequiredView(source, R.id.fail_loading, "field 'fail_loading'");
    target.fail_loading = finder.castView(view, R.id.fail_loading, "field 'fail_loading'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.collection_ib_frame, "field 'collection_ib_frame'");
    target.collection_ib_frame = finder.castView(view, R.id.collection_ib_frame, "field 'collection_ib_frame'");
    view = finder.findRequiredView(source, R.id.share_ib_frame, "field 'share_ib_frame'");
    target.share_ib_frame = finder.castView(view, R.id.share_ib_frame, "field 'share_ib_frame'");
    view = finder.findRequiredView(source, R.id.comm_rela, "field 'comm_rela'");
    target.comm_rela = finder.castView(view, R.id.comm_rela, "field 'comm_rela'");
  }

  /**
   * Clears every field set in bind, in the same order; any of them read after this is null until
   * bind runs again.
   */
  @Override public void unbind(T target) {
    target.addText = null;
    target.rela2 = null;
    target.sendText = null;
    target.sendBt = null;
    target.rela3 = null;
    target.rootLayout = null;
    target.collection_ib = null;
    target.line = null;
    target.back_layout = null;
    target.recommentgv = null;
    target.comment_numbers = null;
    target.fail_loading = null;
    target.image = null;
    target.collection_ib_frame = null;
    target.share_ib_frame = null;
    target.comm_rela = null;
  }
}
