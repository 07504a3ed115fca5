/*
 * Shows an invite screen that takes its title from the launching intent and offers two WeChat
 * share buttons, one for a friend chat and one for Moments. Setting up the click listeners sets
 * ToutiaoApplication.WX_purpose to 3. Each tap initializes ShareSDK and builds a web-page share
 * with a title, text and bundled image. The link is Constants.REDENV_WECHAT_SHARE plus the current
 * user id, and the share goes to the chosen platform.
 */
package com.talrolor.xxtt;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talrolor.api.common.Constants;
import com.talrolor.utils.MyLog;
import com.talrolor.utils.StringUtils;
import com.talrolor.xxtt.base.BaseActivity;

import java.util.HashMap;

public class TtWebViewActivity extends BaseActivity {

    private LinearLayout wechat;
    private LinearLayout wechatmoments;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {

        setContentView(R.layout.toutiao_activity_web, true, false, false);
    }

    @Override
    protected void initView() {
        wechat = (LinearLayout) findViewById(R.id.wechat);
        wechatmoments = (LinearLayout) findViewById(R.id.wechatmoments);

    }

    @Override
    protected void initialize() {
        // This default title is always overwritten just below: by the intent's "title" extra when
        // it is not blank, and otherwise by an empty string.
        setTitleText("邀请好友");
        String url = getIntent().getStringExtra("tool_url");
        String title = getIntent().getStringExtra("title");
        if (!StringUtils.isBlank(title)) {
            setTitleText(title);
        } else {
            setTitleText("");
        }
        MyLog.i(TAG, "url:" + url);
        if (!StringUtils.isBlank(url)) {

        }
    }

    @Override
    protected void initClickListener() {

        // Set when the listeners are installed, not on each tap, so the value holds from this
        // screen's setup until another screen changes it.
        ToutiaoApplication.WX_purpose = 3;
        wechat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareSDK.initSDK(TtWebViewActivity.this);
                Wechat.ShareParams sp = new Wechat.ShareParams();
                sp.setTitle(getString(R.string.wechatfriend_redenv));
                sp.setText(getString(R.string.wechatfriend_diagest_redenv));
                sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.activity_mini));
                // The link is the share constant with ToutiaoApplication.userId appended directly;
                // no separator is added here.
                sp.setUrl(Constants.REDENV_WECHAT_SHARE+ToutiaoApplication.userId);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                // This local Platform named wechat hides the wechat layout field inside the click
                // handler.
                Platform wechat = ShareSDK.getPlatform(TtWebViewActivity.this,
                        Wechat.NAME);
                // The installed-client check only prints a message; share is called in both cases.
                if (wechat.isClientValid()) {
                    System.out.println("安装了微信");
                } else {
                    System.out.println("没有安装了微信");
                }

                // All three callbacks are empty, so the share's result is not reported to the
                // user.
                wechat.setPlatformActionListener(new PlatformActionListener() {
                    public void onComplete(Platform platform, int i,
                                           HashMap<String, Object> stringObjectHashMap) {
                    }

                    public void onCancel(Platform platform, int i) {

                    }

                    public void onError(Platform platform, int i,
                                        Throwable throwable) {

                    }
                });
                wechat.share(sp);
            }
        });


        wechatmoments.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareSDK.initSDK(TtWebViewActivity.this);
                WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
                // Unlike the friend share, title and text both use the same wechatmoments_redenv
                // string.
                sp.setTitle(getString(R.string.wechatmoments_redenv));
                sp.setText(getString(R.string.wechatmoments_redenv));
                sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.activity_mini));
                sp.setUrl(Constants.REDENV_WECHAT_SHARE+ToutiaoApplication.userId);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                Platform wechat = ShareSDK.getPlatform(TtWebViewActivity.this,
                        WechatMoments.NAME);
                if (wechat.isClientValid()) {
                    System.out.println("安装了微信");
                } else {
                    System.out.println("没有安装了微信");
                }

                wechat.setPlatformActionListener(new PlatformActionListener() {
                    public void onComplete(Platform platform, int i,
                                           HashMap<String, Object> stringObjectHashMap) {
                    }

                    public void onCancel(Platform platform, int i) {

                    }

                    public void onError(Platform platform, int i,
                                        Throwable throwable) {

                    }
                });
                wechat.share(sp);
            }
        });

    }




    @Override
    protected void initHttpListener() {

    }

    @Override
    protected void onClickRightLayout() {

    }


}
