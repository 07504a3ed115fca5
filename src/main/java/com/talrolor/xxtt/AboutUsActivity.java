/*
 * Shows the about-us screen. It inflates the layout and binds its views, then attaches handlers
 * that open the product brief or user agreement in an in-app page, open a Weibo profile, or copy
 * an account name to the clipboard. The click and initialize hooks dereference the fields set by
 * ButterKnife, so binding must already have happened when those run.
 */
package com.talrolor.xxtt;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrolor.api.common.Constants;
import com.talrolor.utils.AppUtils;
import com.talrolor.utils.CustomeToast;
import com.talrolor.xxtt.base.BaseActivity;

public class AboutUsActivity extends BaseActivity {

    @Bind(R.id.version)
    TextView version;
    @Bind(R.id.brief)
    RelativeLayout brief;
    @Bind(R.id.agreement)
    RelativeLayout agreement;
    @Bind(R.id.weibo_layout)
    RelativeLayout weibo_layout;
    @Bind(R.id.weixingong_layout)
    RelativeLayout weixingong_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.aboutus_activity, true, false, false);
    }

    @Override
    protected void initHttpListener() {
    }

    @Override
    protected void onClickRightLayout() {

    }

    @Override
    protected void initView() {
        // Fills the @Bind fields through the generated binder; code that reads them before this
        // call sees them as null.
        ButterKnife.bind(this);
    }

    @Override
    protected void initClickListener() {
        brief.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both detail pages reuse the same activity and differ only in the title and url
                // extras it receives.
                Bundle bundle = new Bundle();
                bundle.putString("title", "产品说明");
                bundle.putString("url", Constants.BRIEF);
                startIntent(ToutiaoAgreementANDBriefActivity.class, bundle);
            }
        });
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "用户协议");
                bundle.putString("url", Constants.AGREEMENT);
                startIntent(ToutiaoAgreementANDBriefActivity.class, bundle);
            }
        });
        weibo_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the Weibo app's own URI scheme first; startActivity throws when no
                // installed app handles it, and the catch then opens the profile's web page in a
                // browser instead.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse("sinaweibo://userinfo?uid=1000000001");
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception e) {
                    // Weibo app not available, fall back to the mobile web page
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.weibo.cn/u/1000000001"));
                    mContext.startActivity(intent);
                }
            }
        });
        // This row reacts only to a long press, since no plain click handler is set on it.
        weixingong_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                ClipData myClip = ClipData.newPlainText("text", "示例号");
                cm.setPrimaryClip(myClip);
                CustomeToast.showToast(mContext, "复制成功，打开微信搜索关注");
                // Returning false leaves the long press unconsumed, so the view may still go on to
                // treat it as a normal click.
                return false;
            }
        });
    }

    @Override
    protected void initialize() {
        setTitleText("关于我们");
        // Prefixes the name from AppUtils, so a version name of 1.2 shows as V1.2.
        version.setText("V" + AppUtils.getAppVersionName(this));
    }
}
