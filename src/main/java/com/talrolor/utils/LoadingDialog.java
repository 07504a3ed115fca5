/*
 * A loading dialog that can only be built through the nested Builder. The Builder collects a
 * context and the message text, and create() runs the constructor. The constructor drops the title
 * bar, inflates the loading layout, makes the window background transparent and writes the text
 * into the layout's label.
 */
package com.talrolor.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.talrolor.xxtt.R;

/**
 * Small modal progress dialog with a message under the spinner. Built with
 * new LoadingDialog.Builder(ctx).setTitle("发送中...").create(); shown and closed with
 * show()/dismiss().
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context, String title) {
        super(context);
        // requestWindowFeature has to run before setContentView; the platform throws if a window
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        if (getWindow() != null) {
            // The transparent background lets the layout's own shape show without the default
            // dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ((TextView) findViewById(R.id.loading_dialog_text)).setText(title);
        // A touch outside the dialog does not close it; the back key still can, because
        // setCancelable is never changed here.
        setCanceledOnTouchOutside(false);
    }

    public static class Builder {
        private final Context context;
        /**
         * Empty by default, so create() without setTitle shows a blank label.
         */
        private String title = "";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public LoadingDialog create() {
            return new LoadingDialog(context, title);
        }
    }
}
