/*
 * Opens the ShareSDK one-key share panel with a title, links, text and image, plus an extra
 * copy-link tile. After a successful share of a topic, the share is reported to the server through
 * TouTiaoTopicApi, and the reply is checked by its status code. Before the panel shows, the topic
 * and article ids are stored in ToutiaoApplication's static fields, with WX_purpose set to 3. The
 * six-argument overload passes zeros for both ids, which skips the server report.
 */
package com.talrolor.utils;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.apkfuns.logutils.LogUtils;
import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoTopicApi;
import com.talrolor.model.reuslt.ResultModel;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.ToutiaoApplication;
import com.talrolor.xxtt.onekeyshare.OnekeyShare;

import java.util.HashMap;

public class ShareSDKUtils {
    private ClipboardManager myClipboard;

    /**
     * 分享
     */
    public static void ShareSrc(final int share_topicid, final int share_article_id, final Context context, String title, final String URL, final String shareText, final String ImageUrl, final String WXUrl) {
        // The SDK is initialised on every call, before OnekeyShare is built and shown.
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 标题
        oks.setTitle(title);
        // 标题的网络链接
        oks.setTitleUrl(URL);
        // 分享文本
        oks.setText(shareText);
        // 图片的网络路径
        oks.setImageUrl(ImageUrl);
        // 微信使用的链接
        oks.setUrl(WXUrl);
        // Errors and cancels are only logged; only onComplete does further work.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                LogUtils.d("分享成功");
                // A topic id of 0, as the shorter overload passes, means there is no topic to
                // count, so no request is sent.
                if (share_topicid != 0) {
                    TouTiaoTopicApi api = new TouTiaoTopicApi();
                    api.ShareAdd(share_topicid, share_article_id, context, new ApiListener() {
                        @Override
                        public void onSuccess(Object result, String method) {
                            ResultModel resultModel = (ResultModel) result;
                            // Code 0 means the server counted the share; any other code shows the
                            // server's message to the user.
                            if (resultModel.getStatus().getCode() == 0) {
                                LogUtils.d("分享计数成功");
                            } else {
                                ToastUtils.showToast(context, resultModel.getStatus().getMsg());
                            }
                        }

                        @Override
                        public void onFailed(int result, String info) {
                            ToastUtils.showToast(context, "无法连接网络");
                        }
                    });
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtils.d("分享出错");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                LogUtils.d("分享失败");
            }
        });
        // Adds a custom copy-link tile; tapping it puts URL (the title link, not WXUrl) on the
        // clipboard as plain text.
        oks.setCustomerLogo(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_copylink), "复制链接", new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                //　创建
                ClipData myClip = ClipData.newPlainText("text", URL);
                cm.setPrimaryClip(myClip);
                CustomeToast.showToast(context, "复制成功");

            }
        });
        // These statics are set before show(), recording the pending WeChat action as purpose 3
        // along with the topic and article being shared.
        ToutiaoApplication.WX_purpose = 3;
        ToutiaoApplication.topicId = share_topicid;
        ToutiaoApplication.feedId = share_article_id;
        oks.show(context);
    }

    /**
     * Shares content that is not tied to a topic: both ids are 0, so onComplete sends no
     * share-count request.
     */
    public static void ShareSrc(final Context context, String title, final String URL, final String shareText, final String ImageUrl, final String WXUrl) {
        ShareSrc(0, 0, context, title, URL, shareText, ImageUrl, WXUrl);

    }
}
