/*
 * Binds twelve views from the activity's layout into its matching non-private fields by resource
 * id, and sets those same fields back to null on unbind. The binding pairs each lookup with a cast
 * to the field's declared type, so a view with the right id but the wrong class also fails here
 * rather than later in the activity.
 */
package com.talrolor.xxtt;

import android.view.View;

import butterknife.ButterKnife;

/**
 * T can be the activity or any subclass of it, because only the fields declared on the activity
 * are written.
 */
public class ThemeItemDetailActivity$$ViewBinder<T extends ThemeItemDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the inflated hierarchy. The quoted
        // field name is only used in that error message, so it must match the field for the
        // message to point at the right place.
        view = finder.findRequiredView(source, R.id.more, "field 'more'");
        target.more = finder.castView(view, R.id.more, "field 'more'");
        view = finder.findRequiredView(source, R.id.comment_number, "field 'commentNumber'");
        target.commentNumber = finder.castView(view, R.id.comment_number, "field 'commentNumber'");
        view = finder.findRequiredView(source, R.id.praise, "field 'praise'");
        target.praise = finder.castView(view, R.id.praise, "field 'praise'");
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
        view = finder.findRequiredView(source, R.id.root, "field 'rootLayout'");
        target.rootLayout = finder.castView(view, R.id.root, "field 'rootLayout'");
        view = finder.findRequiredView(source, R.id.share_ib, "field 'share_ib'");
        target.share_ib = finder.castView(view, R.id.share_ib, "field 'share_ib'");
        view = finder.findRequiredView(source, R.id.share_ib_frame, "field 'share_ib_frame'");
        target.share_ib_frame = finder.castView(view, R.id.share_ib_frame, "field 'share_ib_frame'");
        view = finder.findRequiredView(source, R.id.scroll, "field 'scroll'");
        target.scroll = finder.castView(view, R.id.scroll, "field 'scroll'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the twelve fields set in bind, so the target keeps no view references
        // after unbind.
        target.more = null;
        target.commentNumber = null;
        target.praise = null;
        target.addText = null;
        target.rela2 = null;
        target.sendText = null;
        target.sendBt = null;
        target.rela3 = null;
        target.rootLayout = null;
        target.share_ib = null;
        target.share_ib_frame = null;
        target.scroll = null;

    }
}
