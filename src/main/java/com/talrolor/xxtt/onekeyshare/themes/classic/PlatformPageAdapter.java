package com.talrolor.xxtt.onekeyshare.themes.classic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talrolor.xxtt.R;
import com.talrolor.xxtt.onekeyshare.CustomerLogo;

import java.util.ArrayList;

/**
 * The cells of the share sheet: a platform's icon and name, or a customer logo and its label.
 */
public class PlatformPageAdapter extends BaseAdapter {
    protected final PlatformPage page;
    protected final ArrayList<Object> items;
    private final int iconSizeDp;

    public PlatformPageAdapter(PlatformPage page, ArrayList<Object> items, int iconSizeDp) {
        this.page = page;
        this.items = items;
        this.iconSizeDp = iconSizeDp;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.article_share_item, null);
            ImageView icon = (ImageView) convertView.findViewById(R.id.article_share_icon);
            int px = (int) (iconSizeDp * parent.getResources().getDisplayMetrics().density);
            icon.getLayoutParams().width = px;
            icon.getLayoutParams().height = px;
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.article_share_icon);
        TextView label = (TextView) convertView.findViewById(R.id.article_share_label);
        Object item = items.get(position);
        if (item instanceof CustomerLogo) {
            icon.setImageBitmap(((CustomerLogo) item).logo);
            label.setText(((CustomerLogo) item).label);
        } else {
            String name = ((Platform) item).getName();
            if (Wechat.NAME.equals(name)) {
                icon.setImageResource(R.drawable.account_round_wx);
                label.setText("微信");
            } else if (WechatMoments.NAME.equals(name)) {
                icon.setImageResource(R.drawable.article_moments_bg);
                label.setText("朋友圈");
            } else if (QQ.NAME.equals(name)) {
                icon.setImageResource(R.drawable.account_round_qq);
                label.setText("QQ");
            } else if (QZone.NAME.equals(name)) {
                icon.setImageResource(R.drawable.account_round_qq);
                label.setText("QQ空间");
            } else if (SinaWeibo.NAME.equals(name)) {
                icon.setImageResource(R.drawable.account_round_wb);
                label.setText("新浪微博");
            } else {
                icon.setImageResource(R.drawable.icon_logo);
                label.setText(name);
            }
        }
        return convertView;
    }
}
