package com.talrolor.utils.ebean;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.talrolor.utils.AppUtils;
import com.talrolor.xxtt.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Two loading indicators. One is an overlay placed as the top child of the activity's content
 * view. The other is a modal Dialog cached per Activity.
 */
public class Loading {

    private static Dialog dialog;

    private static int viewId;

    static {
        // View.generateViewId needs API 17, so older devices use the fixed id 1.
        if (Build.VERSION.SDK_INT >= 17) {
            viewId = View.generateViewId();
        } else {
            viewId = 1;
        }
    }

    public static void showLoading(Activity mActivity) {
        View loadingView = createLoadingView(mActivity);
        loadingView.setId(viewId);
        ViewGroup rootView = (ViewGroup) mActivity.findViewById(android.R.id.content);
        // Only the topmost child is checked, so a second call while the overlay is on top adds
        // nothing. An empty content view yields null, and no overlay is added.
        View child = rootView.getChildAt(rootView.getChildCount() - 1);
        if (child != null && child.getId() != viewId) {
            ViewGroup parent = (ViewGroup) loadingView.getParent();
            if (parent != null) {
                parent.removeView(loadingView);
            }
            rootView.addView(loadingView);
        }

    }

    public static void hideLoading(Activity mActivity) {
        ViewGroup rootView = (ViewGroup) mActivity.findViewById(android.R.id.content);
        View child = rootView.getChildAt(rootView.getChildCount() - 1);
        // Like isLoading, this finds the overlay only while it is the top child.
        if (child != null && child.getId() == viewId) {
            rootView.removeView(child);
        }
    }

    public static boolean isLoading(Activity mActivity) {
        ViewGroup rootView = (ViewGroup) mActivity.findViewById(android.R.id.content);
        View child = rootView.getChildAt(rootView.getChildCount() - 1);
        if (child != null && child.getId() == viewId) {
            return true;
        }
        return false;
    }

    private static View createLoadingView(Activity mActivity) {
        View view = LayoutInflater
                .from(mActivity)
                .inflate(R.layout.popupwindow_loading, null);
        ProgressBar pb_loading = (ProgressBar) view.findViewById(R.id.pb_loading);
        ViewGroup.LayoutParams pbParams = pb_loading.getLayoutParams();
        // Sizes follow a 540-wide layout. On a 1080 px screen the progress bar is 246 px square
        // and the image is 134 x 62.
        pbParams.width=AppUtils.getPhoneWidth(mActivity)*123/540;
        pbParams.height=pbParams.width;
        pb_loading.setLayoutParams(pbParams);

        ImageView iv_loading = (ImageView) view.findViewById(R.id.iv_loading);
        iv_loading.setImageResource(R.drawable.icon_512x512);
        ViewGroup.LayoutParams imageParams = iv_loading.getLayoutParams();
        imageParams.width=AppUtils.getPhoneWidth(mActivity)*67/540;
        imageParams.height=imageParams.width*31/67;
        iv_loading.setLayoutParams(imageParams);
        return view;
    }

    public static void showModalLoading(Activity mActivity) {
        if (mActivity != null) {
            // Once created, an activity's Dialog is reused on later calls.
            dialog = getDialog(mActivity);
            dialog.show();
            isModalLoading = true;
        }
    }

    public static void hideModalLoading(Activity mActivity) {
        // Dismisses the last dialog shown, whichever activity is passed. The activity only has to
        // be non-null.
        if (dialog != null && mActivity != null) {
            dialog.dismiss();
            isModalLoading = false;
        }
    }

    private static Boolean isModalLoading = false;

    public static Map<Context, Dialog> dialogs = new HashMap<Context, Dialog>();

    private static Dialog getDialog(Activity activity) {
        Dialog dialog;
        // Finished activities are let go with their dialogs.
        for (Iterator<Context> it = dialogs.keySet().iterator(); it.hasNext(); ) {
            if (((Activity) it.next()).isFinishing()) {
                it.remove();
            }
        }
        if ((dialog = dialogs.get(activity)) == null) {
            dialog = new Dialog(activity, R.style.MyDialogStyle);
            dialog.setContentView(createLoadingView(activity));
            dialog.setCanceledOnTouchOutside(false);
            dialogs.put(activity, dialog);
        }
        return dialog;
    }

    public static boolean isModalLoading() {
        return isModalLoading;
    }
}
