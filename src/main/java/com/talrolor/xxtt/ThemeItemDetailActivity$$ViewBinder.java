package com.talrolor.xxtt;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrolor.xxtt.view.IMMListenerRelativeLayout;
import com.talrolor.xxtt.view.PraiseView;

public class ThemeItemDetailActivity$$ViewBinder<T extends ThemeItemDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.more, "field 'more'");
        target.more = (TextView) finder.castView(view, R.id.more, "field 'more'");
        view = (View) finder.findRequiredView(source, R.id.comment_number, "field 'commentNumber'");
        target.commentNumber = (TextView) finder.castView(view, R.id.comment_number, "field 'commentNumber'");
        view = (View) finder.findRequiredView(source, R.id.praise, "field 'praise'");
        target.praise = (PraiseView) finder.castView(view, R.id.praise, "field 'praise'");
        view = (View) finder.findRequiredView(source, R.id.add_text, "field 'addText'");
        target.addText = (TextView) finder.castView(view, R.id.add_text, "field 'addText'");
        view = (View) finder.findRequiredView(source, R.id.rela_2, "field 'rela2'");
        target.rela2 = (RelativeLayout) finder.castView(view, R.id.rela_2, "field 'rela2'");
        view = (View) finder.findRequiredView(source, R.id.send_text, "field 'sendText'");
        target.sendText = (EditText) finder.castView(view, R.id.send_text, "field 'sendText'");
        view = (View) finder.findRequiredView(source, R.id.send_bt, "field 'sendBt'");
        target.sendBt = (Button) finder.castView(view, R.id.send_bt, "field 'sendBt'");
        view = (View) finder.findRequiredView(source, R.id.rela_3, "field 'rela3'");
        target.rela3 = (RelativeLayout) finder.castView(view, R.id.rela_3, "field 'rela3'");
        view = (View) finder.findRequiredView(source, R.id.root, "field 'rootLayout'");
        target.rootLayout = (IMMListenerRelativeLayout) finder.castView(view, R.id.root, "field 'rootLayout'");
        view = (View) finder.findRequiredView(source, R.id.share_ib, "field 'share_ib'");
        target.share_ib = (ImageButton) finder.castView(view, R.id.share_ib, "field 'share_ib'");
        view = (View) finder.findRequiredView(source, R.id.share_ib_frame, "field 'share_ib_frame'");
        target.share_ib_frame = (FrameLayout) finder.castView(view, R.id.share_ib_frame, "field 'share_ib_frame'");
        view = (View) finder.findRequiredView(source, R.id.scroll, "field 'scoll'");
        target.scoll = (ScrollView) finder.castView(view, R.id.scroll, "field 'scoll'");
    }

    /**
     * After unbind every bound field is null, so no listener may touch these views afterwards.
     */
    @Override
    public void unbind(T target) {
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
        target.scoll = null;

    }
}
