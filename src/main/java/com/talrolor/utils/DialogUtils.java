package com.talrolor.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Confirm dialogs of the XXTT screens.
 */
public class DialogUtils {

    /**
     * "Please log in" prompt shown when a guest opens a screen that needs an account; confirming
     * opens the login screen (type is passed on as its entry).
     */
    public static void showLoginDialog(final Context context, final int type) {
        showCommonDialog(context, new DialogMessageBean("提示", "该功能需要登录后使用", "取消", "去登录"),
                new OnConfirmClickListener() {
                    @Override
                    public void confirmClickListener() {
                        ActivityJumper.intoLoginActivity(context, type);
                    }
                });
    }

    /** Two-button dialog; an empty title or content is left out. Cancel only closes it. */
    public static void showCommonDialog(Context context, DialogMessageBean bean, final OnConfirmClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(bean.title)) {
            builder.setTitle(bean.title);
        }
        if (!TextUtils.isEmpty(bean.content)) {
            builder.setMessage(bean.content);
        }
        builder.setNegativeButton(bean.cancelText, null)
                .setPositiveButton(bean.confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.confirmClickListener();
                        }
                    }
                })
                .show();
    }

    public static class DialogMessageBean {
        public String title, content, cancelText, confirmText;

        public DialogMessageBean(String title, String content, String cancelText, String confirmText) {
            this.title = title;
            this.content = content;
            this.cancelText = cancelText;
            this.confirmText = confirmText;
        }
    }

    public interface OnConfirmClickListener {
        void confirmClickListener();
    }
}
