/*
 * Builds a two-button dialog from the sdk_alert_dialog layout with the customDialog style. Each
 * setter fills one of the four text views and returns the dialog, so calls can be chained before
 * show().
 */
package com.talrolor.xxtt.view.offline;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talrolor.xxtt.R;

/**
 * 确认对话框：标题、内容、取消与确认按钮。点任一按钮先关闭对话框，确认再回调 OnClickListener。
 * type 为对话框样式，只有普通样式（0）。
 */
public class AlertDialog extends Dialog implements View.OnClickListener {

    public interface OnClickListener {
        void onClick(AlertDialog alertDialog);
    }

    /**
     * Looked up by id in the constructor; they are non-null only if the layout contains those ids.
     */
    private final TextView titleText, contentText, cancelText, confirmText;
    private OnClickListener confirmClickListener;

    public AlertDialog(Context context, int type) {
        super(context, R.style.customDialog);
        setContentView(R.layout.sdk_alert_dialog);
        titleText = (TextView) findViewById(R.id.tv_alert_title);
        contentText = (TextView) findViewById(R.id.tv_alert_content);
        cancelText = (TextView) findViewById(R.id.btn_alert_cancel);
        confirmText = (TextView) findViewById(R.id.btn_alert_confirm);
        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
    }

    public AlertDialog setTitleText(String text) {
        titleText.setText(text);
        return this;
    }

    public AlertDialog setContentText(String text) {
        contentText.setText(text);
        return this;
    }

    public AlertDialog setCancelText(String text) {
        cancelText.setText(text);
        return this;
    }

    public AlertDialog setConfirmText(String text) {
        confirmText.setText(text);
        return this;
    }

    /**
     * With no listener set, the confirm button only closes the dialog, like cancel.
     */
    public AlertDialog setConfirmClickListener(OnClickListener listener) {
        this.confirmClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Closing happens before the callback, so the listener runs with the dialog already
        // dismissed; it receives this dialog as its argument.
        dismiss();
        if (v == confirmText && confirmClickListener != null) {
            confirmClickListener.onClick(this);
        }
    }
}
