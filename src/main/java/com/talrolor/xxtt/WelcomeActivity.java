/*
 * Welcome screen with a swipeable three-image guide and dot indicators, plus entry points for
 * phone, WeChat, QQ and Weibo login and a browse option. The BaseActivity hooks split the setup.
 * initView binds views through ButterKnife, initialize stores the context and registers the WeChat
 * API, and initClickListener wires the social-login buttons. onCreate fills the pager and
 * registers with the application event bus. It relies on mContext, which initialize sets. A bus
 * event with code -20001 or -20003 closes the screen.
 */
package com.talrolor.xxtt;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.talrolor.model.BusEvent;
import com.talrolor.xxtt.base.BaseActivity;
import com.talrolor.xxtt.push.PushManager;

import java.util.HashMap;
import java.util.List;

public class WelcomeActivity extends BaseActivity{
    private Context mContext;
    @Bind(R.id.guide_page)ViewPager guide_page;
    @Bind(R.id.phone_login)ImageView phone_login;//手机登录
    @Bind(R.id.wx_login)ImageView wxLogin;//微信登录
    @Bind(R.id.qq_login)ImageView qqLogin;//QQ 登录
    @Bind(R.id.weibo_login)ImageView weiboLogin;//微博登录
    @Bind(R.id.go_look)LinearLayout go_look;//去看看
    /**
     * This list must hold as many dots as imgs holds pages, because onPageSelected indexes
     * pointers by page position.
     */
    @Bind({R.id.pointer1,R.id.pointer2,R.id.pointer3})List<View> pointers;
    private Tencent mTencent;//qq
    private Window mWindow;
    private SendAuth.Req req;

    private String accessToken,openID,expires,avatar,nickName;
    private ProgressDialog dialog;
    private int imgs[] = {
            R.drawable.ic_guide_one,R.drawable.ic_guide_two,R.drawable.ic_guide_three,
    };
    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.toutiao_activity_welcome, false);
        ShareSDK.initSDK(this);
        // Registration lets receiver get bus events, and onDestroy undoes it.
        ToutiaoApplication.bus.register(this);
        // The pager opens on page 0, so the first dot starts highlighted before any page change
        // fires.
        pointers.get(0).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pointer_sel));
        guide_page.setAdapter(new PageAdapter());
        guide_page.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // All dots are cleared first so that only the selected page's dot stays
                // highlighted. For example, moving from page 0 to page 2 resets all three dots,
                // then highlights pointers.get(2).
                resetPointer();
                pointers.get(position).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pointer_sel));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 重置point
     */
    private void resetPointer(){
        for(View pointer:pointers){
            pointer.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pointer_normal));
        }
    }

    /**
     * 登录
     */
    @OnClick(R.id.phone_login)
    public void phoneLogin(){
        MobclickAgent.onEvent(WelcomeActivity.this, "codeLoginClick");
        Intent intent = new Intent(mContext, ToutiaoLoginActivity.class);
        mContext.startActivity(intent);

    }

    /**
     * 去逛逛
     */
    @OnClick(R.id.go_look)
    public void goLook(){
        MobclickAgent.onEvent(ToutiaoApplication.getContext(), "Takelookclick");
        Intent intent = new Intent(mContext, TtChooseClassActivity.class);
        mContext.startActivity(intent);
    }

    @Subscribe
    public void receiver(BusEvent event){
        // Any other event code is ignored.
        if (event.getWhat()==-20001){
            finish();
        }
        if(event.getWhat()==-20003){//更新绑定信息
            finish();
        }
    }
    /**
     * Each page is a single ImageView built on demand from imgs, and that view also serves as the
     * page's key object.
     */
    class PageAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageDrawable(mContext.getResources().getDrawable(imgs[position]));
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key returned by instantiateItem is the ImageView itself, so it can be removed
            // directly.
            container.removeView((ImageView)object);
        }

        @Override
        public int getCount() {
            return imgs.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Holds because instantiateItem returns the view itself as its key.
            return view == object;
        }
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Without this the bus would keep delivering events to the destroyed activity.
        ToutiaoApplication.bus.unregister(this);
    }


    @Override
    protected void initView() {
        // Fills the @Bind fields and attaches the phone_login and go_look click handlers through
        // the generated binder.
        ButterKnife.bind(this);
    }

    @Override
    protected void initialize() {
        // The remaining steps send the push registration info and create the shared WeChat API on
        // the application. They also register the app id, which wxLogin's handler needs before it
        // calls sendReq.
        mContext = this;
        PushManager.getInstance().sendPushInfos();
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        ToutiaoApplication.api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);

        //将应用的appId注册到微信
        ToutiaoApplication.api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void initClickListener() {
        //微信登录
        wxLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "wechatLoginClick");
                // These application-wide flags are set before the auth request so that code which
                // handles the WeChat response can read them.
                ToutiaoApplication.WX_purpose =1;
                ToutiaoApplication.WX_isJumpMain =1;

                req = new SendAuth.Req();
                // The requested scope asks for user profile access, and the state string is
                // returned with the auth response.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                ToutiaoApplication.api.sendReq(req);
            }
        });
        //QQ登录
        qqLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "qqloginClick");
                Intent intent = new Intent(WelcomeActivity.this, QQLoginActivity.class);
                // These extras tell QQLoginActivity to go on to the main screen and to load the
                // user's info after login.
                intent.putExtra("isJumpMain",true);
                intent.putExtra("isLoadUserInfo",true);
                startActivity(intent);
            }
        });
        //微博登录
        weiboLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "sinaLoginClick");
                //使用SSO授权，通过客户单授权
                Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                platform.SSOSetting(false);
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                    }
                });
                // Starts Weibo authorization; the outcome arrives through the listener registered
                // just above.
                platform.authorize();
            }
        });
    }

    @Override
    protected void initHttpListener() {

    }

    @Override
    protected void onClickRightLayout() {

    }

    private void showLoginDialog(){
        // Does nothing while dialog is null.
        if(dialog!=null){
            dialog.show();
        }
    }
    /**
     * dismiss is called only when the dialog exists and is showing.
     */
    private void dismissLoginDialog(){
        if(dialog!=null){
            if(dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }
}
