package com.talrolor.xxtt;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrolor.utils.ShareUtile;
import com.talrolor.xxtt.base.BaseActivity;

public class XXTT_InviteFriendsActivity extends BaseActivity implements View.OnClickListener{

    RelativeLayout rl_wechat, rl_wcfriends, rl_qqzone, rl_qq;

    private void bindView() {
        rl_wechat = (RelativeLayout) findView(R.id.rl_wechat);
        rl_wcfriends = (RelativeLayout) findView(R.id.rl_wcfriends);
        rl_qqzone = (RelativeLayout) findView(R.id.rl_qqzone);
        rl_qq = (RelativeLayout) findView(R.id.rl_qq);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.xxtt_activity_invite_friends,true,false,false);
    }

    @Override
    protected void initView() {
        bindView();
    }

    @Override
    protected void initialize() {
        setTitleText("邀请好友");
        // Clears the secondary title text.
        setTitle2Text("");
    }

    @Override
    protected void initClickListener() {
        rl_wechat.setOnClickListener(this);
        rl_wcfriends.setOnClickListener(this);
        rl_qqzone.setOnClickListener(this);
        rl_qq.setOnClickListener(this);
    }

    @Override
    protected void initHttpListener() {

    }

    @Override
    protected void onClickRightLayout() {

    }
    @Override
    public void onClick(final View view) {
        // A fresh ShareUtile is made on each click. All targets share the cover, link and content
        // set here.
        ShareUtile shareUtile = new ShareUtile();
        shareUtile.setCoverUrl("http://img.cdn.example/share/cover.png");
        shareUtile.setUrl("http://www.site.example/");
        shareUtile.setTitle(getString(R.string.share_invite_friends_title));
        shareUtile.setContent(getString(R.string.invitefriends));
        // Clicks from any other view share nothing.
        int id = view.getId();
        if (id == R.id.rl_wechat) {
            // Only WeChat uses share_invite_friends_text as the title; the others keep
            // share_invite_friends_title.
            shareUtile.setTitle(getString(R.string.share_invite_friends_text));
            shareUtile.weChat();
        } else if (id == R.id.rl_wcfriends) {
            shareUtile.wcFriends();
        } else if (id == R.id.rl_qqzone) {
            shareUtile.qqZone();
        } else if (id == R.id.rl_qq) {
            shareUtile.qq();
        }
    }
}
