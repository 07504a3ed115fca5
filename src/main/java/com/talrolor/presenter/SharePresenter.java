/*
 * Builds a full-width dialog anchored to the bottom of the screen from the share layout and routes
 * its clicks. A platform button closes the dialog and shares the current ShareInfoBean. The report
 * button calls the listener passed to setOnReportClick, and cancel only closes the dialog. Callers
 * set the share info and choose whether the report entry shows before calling showPopView. The
 * host's XXTTNeedI is looked up at click time and reports its result through a toast; when no host
 * is registered, a new ShareUtile shares directly.
 */
package com.talrolor.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolor.utils.ShareUtile;
import com.talrolor.utils.ToastUtils;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.sdkclass.XXTTInitManageClass;
import com.talrolor.xxtt.sdkclass.XXTTNeedI;

/**
 * 底部分享面板：微信、朋友圈、QQ、QQ空间、微博，另有举报入口（设置了举报点击时显示）。
 * 宿主初始化SDK时给出了 XXTTNeedI 则由宿主分享，否则用 ShareUtile 分享。
 */
public class SharePresenter implements View.OnClickListener {

    /**
     * Parallel to PLATFORM_TYPES: index i pairs a button id with its ShareUtile type, so both
     * arrays must keep the same length and order. For example, sdk_share_weixin at index 0 maps to
     * WCFRIEND.
     */
    private static final int[] PLATFORM_IDS = {R.id.sdk_share_weixin, R.id.sdk_share_moments, R.id.sdk_share_qq,
            R.id.sdk_share_qqzone, R.id.sdk_share_sina};
    private static final int[] PLATFORM_TYPES = {ShareUtile.WCFRIEND, ShareUtile.WECHAT, ShareUtile.QQF,
            ShareUtile.QQxZONE, ShareUtile.SINA};
    private final Dialog dialog;
    private final View reportView;
    private View.OnClickListener onReportClick;
    /**
     * Starts as an empty bean so share has a non-null bean even if setShareInfo is never called;
     * setShareInfo replaces it.
     */
    private ShareUtile.ShareInfoBean shareInfo = new ShareUtile.ShareInfoBean();

    public SharePresenter(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sdk_share_pop, null);
        dialog = new Dialog(activity, R.style.customDialog);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int id : PLATFORM_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
        reportView = view.findViewById(R.id.sdk_share_report);
        reportView.setOnClickListener(this);
        view.findViewById(R.id.sdk_share_cancel).setOnClickListener(this);
    }

    /**
     * 只分享：不显示举报入口
     */
    public void hideReport() {
        // The listener is cleared as well as the view hidden, so the report branch in onClick has
        // nothing to call.
        onReportClick = null;
        reportView.setVisibility(View.GONE);
    }

    public void setOnReportClick(View.OnClickListener onReportClick) {
        this.onReportClick = onReportClick;
        // Whether the report entry is visible follows whichever of hideReport and setOnReportClick
        // ran last.
        reportView.setVisibility(View.VISIBLE);
    }

    public void setShareInfo(ShareUtile.ShareInfoBean shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void showPopView() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // The dialog closes on every click, including cancel, which gets no other handling below.
        dialog.dismiss();
        // Report is checked before the id table and returns early, so it is never treated as a
        // platform.
        if (v == reportView) {
            if (onReportClick != null) {
                onReportClick.onClick(v);
            }
            return;
        }
        // Linear search of the id table; cancel's id matches no entry, so only the dismissal above
        // applies to it.
        for (int i = 0; i < PLATFORM_IDS.length; i++) {
            if (v.getId() == PLATFORM_IDS[i]) {
                share(PLATFORM_TYPES[i]);
            }
        }
    }

    private void share(int type) {
        // The host is looked up on each share, so a host registered after this presenter was built
        // is still used.
        XXTTNeedI needI = XXTTInitManageClass.getXXTTNeedI();
        if (needI == null) {
            new ShareUtile().setShareInfo(shareInfo).share(type);
            return;
        }
        // getByIntType turns the integer type into the enum the host interface expects. ToastUtils
        // posts the result toast to the main thread if the callback arrives on another thread.
        needI.socialShare(ShareUtile.ShareType.getByIntType(type), shareInfo, new XXTTNeedI.ShareResult() {
            @Override
            public void shareResult(boolean result) {
                ToastUtils.showToast(result ? "分享成功" : "分享失败");
            }
        });
    }
}
