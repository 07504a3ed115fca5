/*
 * Builds ShareSDK share parameters from a title, text, cover image url and link, and hands them to
 * one of five social platforms. Callers fill the fields through the constructor, the setters or
 * setShareInfo, then call share with one of the int constants, which dispatches to the matching
 * platform method. Each platform method initialises the SDK, fills that platform's ShareParams,
 * attaches an XXTTPlatformActionListener and calls share. The listener toasts the outcome and, on
 * success, posts a bus event. The platform methods also reset the static topicId and feedId on
 * ToutiaoApplication, state shared with the rest of the app.
 */
package com.talrolor.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talrolor.api.common.ConstantKey;
import com.talrolor.api.common.Constants;
import com.talrolor.model.BusEvent;
import com.talrolor.xxtt.R;
import com.talrolor.xxtt.ToutiaoApplication;

import java.util.HashMap;

/**
 * 分享工具类
 */
public class ShareUtile {
    private String title;
    private String content;
    /**
     * Used when neither the four-argument constructor nor setCoverUrl replaces it. The platform
     * methods fall back to the bundled icon only when this is blank, e.g. after setCoverUrl("").
     */
    private String coverUrl="http://img.example/images/cover_default.png";
    private String url;
    private ShareInfoBean infoBean;
    /**
     * Taken from the application once per instance, so the SDK calls and the icon decoding do not
     * depend on an Activity.
     */
    private Context mContext= ToutiaoApplication.getContext();
    /**
     * When true, the platform methods that check it replace the image with the bundled icon and
     * the link with REDENV_WECHAT_SHARE followed by the current userId.
     */
    private boolean isFenXiang=false;

    /**
     * Int codes accepted by share and ShareType.getByIntType; each ShareType constant carries one
     * of them.
     */
    public static final int QQF=1;
    public static final int QQxZONE=2;
    public static final int WECHAT=3;
    public static final int WCFRIEND=4;
    public static final int SINA=5;

    public enum  ShareType{
        WECHATType("微信分享",WECHAT),
        WCFRIENDType("微信朋友圈分析",WCFRIEND),
        QQFType("qq分享",QQF),
        QQxZONEType("qq空间分享",QQxZONE),
        SINAType("新浪微博分享",SINA);

        String descrition;
        int shareType;

        ShareType(String descrition, int shareType) {
            this.descrition = descrition;
            this.shareType = shareType;
        }

        public String getDescrition() {
            return descrition;
        }

        /**
         * Maps an int code back to its constant and returns null for any value other than 1 to 5,
         * e.g. 0 or 6, so callers must handle a null result.
         */
        public static ShareType getByIntType(int intType){
            ShareType shareType=null;
            switch (intType){
                case QQF:
                    shareType=QQFType;
                    break;
                case QQxZONE:
                    shareType=QQxZONEType;
                    break;
                case WECHAT:
                    shareType=WECHATType;
                    break;
                case WCFRIEND:
                    shareType=WCFRIENDType;
                    break;
                case SINA:
                    shareType=SINAType;
                    break;
            }
            return shareType;
        }
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
    public void setUrl(String url) {
        this.url = url;
    }



    public ShareUtile(){}

    public ShareUtile(String title, String content, String coverUrl, String url) {
        this.title = title;
        this.content = content;
        this.coverUrl = coverUrl;
        this.url = url;
    }

    /**
     * Copies all four values out of the bean, keeps the bean and returns this for chaining; the
     * bean must not be null. ShareInfoBean starts with a non-empty image url and ignores empty
     * ones, so a coverUrl set this way is not blank and the icon fallback does not apply.
     */
    public ShareUtile setShareInfo(ShareInfoBean infoBean) {
        this.infoBean=infoBean;
        setTitle(infoBean.getTitle());
        setUrl(infoBean.getURL());
        setContent(infoBean.getShareText());
        setCoverUrl(infoBean.getImageUrl());
        return this;
    }

    private void getShareParams(Platform platform,Platform.ShareParams params){

    }
    /**
     * Shares url as a web page through the Wechat platform. The WeChat paths set WX_purpose to 3.
     * The QQ and Sina paths leave it unchanged, and ThirdLoginUtils.WeixinLogin sets it to 1.
     */
    public void wcFriends(){
        ToutiaoApplication.topicId = 0;
        ToutiaoApplication.feedId = 0;
        ToutiaoApplication.WX_purpose = 3;
        // The SDK is initialised on every call, before any ShareParams or platform lookup, so each
        // platform method works even when it is the first one called.
        ShareSDK.initSDK(mContext);
        Wechat.ShareParams wechat=new Wechat.ShareParams();
        wechat.setTitle(title);
        wechat.setText(content);
        // A blank cover url sends the decoded bundled icon as raw image data instead of a url.
        if(StringUtils.isBlank(coverUrl)) {
            wechat.setImageData(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_512x512));
        }else{
            wechat.setImageUrl(coverUrl);
        }
        wechat.setUrl(url);
        wechat.setTitleUrl(url);//和url一样
        // This override runs after the normal image and url are set, so it takes precedence.
        // titleUrl was already set and keeps the original url.
        if(isFenXiang){
            wechat.setImageData(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_512x512));
            wechat.setUrl(Constants.REDENV_WECHAT_SHARE+ToutiaoApplication.userId);
        }
        wechat.setShareType(Platform.SHARE_WEBPAGE);
        Platform weixin = ShareSDK.getPlatform(mContext, Wechat.NAME);
        // Only logs whether the client is installed; the share is attempted either way.
        if(weixin.isClientValid()){
            System.out.println("安装了微信");
        }else{
            System.out.println("没有安装了微信");
        }
        // The listener is attached before share so that the result callbacks reach it.
        weixin.setPlatformActionListener(new XXTTPlatformActionListener());
        weixin.share(wechat);
    }

    /**
     * Follows the same steps as wcFriends but posts through WechatMoments. share(WECHAT) reaches
     * this method, while share(WCFRIEND) reaches wcFriends and its Wechat platform.
     */
    public void weChat(){
        ToutiaoApplication.topicId = 0;
        ToutiaoApplication.feedId = 0;
        ToutiaoApplication.WX_purpose = 3;
        ShareSDK.initSDK(mContext);
        WechatMoments.ShareParams wechat=new WechatMoments.ShareParams();
        wechat.setTitle(title);
        wechat.setText(content);
        if(StringUtils.isBlank(coverUrl)) {
            wechat.setImageData(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_512x512));
        }else{
            wechat.setImageUrl(coverUrl);
        }
        wechat.setUrl(url);
        wechat.setTitleUrl(url);//和url一样
        if(isFenXiang){
            wechat.setImageData(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_512x512));
            wechat.setUrl(Constants.REDENV_WECHAT_SHARE+ToutiaoApplication.userId);
        }
        wechat.setShareType(Platform.SHARE_WEBPAGE);
        Platform weixin = ShareSDK.getPlatform(mContext, WechatMoments.NAME);
        if(weixin.isClientValid()){
            System.out.println("安装了微信");
        }else{
            System.out.println("没有安装了微信");
        }
        weixin.setPlatformActionListener(new XXTTPlatformActionListener());
        weixin.share(wechat);
    }



    /**
     * Unlike the WeChat paths, this method does not touch WX_purpose.
     */
    public void qq(){
        ToutiaoApplication.topicId = 0;
        ToutiaoApplication.feedId = 0;
        ShareSDK.initSDK(mContext);
        QQ.ShareParams params=new QQ.ShareParams();
        params.setTitle(title);
        params.setText(content);
        if(StringUtils.isBlank(coverUrl)) {
            params.setImageData(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_512x512));
        }else{
            params.setImageUrl(coverUrl);
        }
        params.setUrl(url);
        params.setTitleUrl(url);//和url一样
        // QQ has no isFenXiang override, so title, text, image and url always come from the
        // fields.
        params.setShareType(Platform.SHARE_WEBPAGE);
        Platform qq = ShareSDK.getPlatform(mContext, QQ.NAME);
        if(qq.isClientValid()){
            System.out.println("安装了qq");
        }else{
            System.out.println("没有安装了qq");
        }
        qq.setPlatformActionListener(new XXTTPlatformActionListener());
        qq.share(params);
    }
    public void qqZone(){
        ToutiaoApplication.topicId = 0;
        ToutiaoApplication.feedId = 0;
        ShareSDK.initSDK(mContext);
        QZone.ShareParams params=new QZone.ShareParams();
        params.setTitle(title);
        params.setText(content);

        if(StringUtils.isBlank(coverUrl)) {
            params.setImageData(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_512x512));
        }else{
            params.setImageUrl(coverUrl);
        }
        params.setUrl(url);
        if(isFenXiang){
            params.setImageData(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_512x512));
            params.setUrl(Constants.REDENV_WECHAT_SHARE+ToutiaoApplication.userId);
        }
        // QZone sets titleUrl after the isFenXiang override and reads it from the field. With the
        // override active, url and titleUrl therefore differ.
        params.setTitleUrl(url);//和url一样
        params.setShareType(Platform.SHARE_WEBPAGE);
        Platform qq = ShareSDK.getPlatform(mContext, QZone.NAME);
        if(qq.isClientValid()){
            System.out.println("安装了qq空间");
        }else{
            System.out.println("没有安装了qq空间");
        }
        qq.setPlatformActionListener(new XXTTPlatformActionListener());
        qq.share(params);
    }

    /**
     * Leaves WX_purpose unchanged and otherwise follows the wcFriends steps, including the
     * isFenXiang override.
     */
    public void sina(){
        ToutiaoApplication.topicId = 0;
        ToutiaoApplication.feedId = 0;
        ShareSDK.initSDK(mContext);
        SinaWeibo.ShareParams params=new SinaWeibo.ShareParams();
        params.setTitle(title);
        params.setText(content);
        if(StringUtils.isBlank(coverUrl)) {
            params.setImageData(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_512x512));
        }else{
            params.setImageUrl(coverUrl);
        }
        params.setUrl(url);
        params.setTitleUrl(url);//和url一样
        if(isFenXiang){
            params.setImageData(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_512x512));
            params.setUrl(Constants.REDENV_WECHAT_SHARE+ToutiaoApplication.userId);
        }
        params.setShareType(Platform.SHARE_WEBPAGE);
        Platform weibo = ShareSDK.getPlatform(mContext, SinaWeibo.NAME);
        if(weibo.isClientValid()){
            System.out.println("安装了新浪微博");
        }else{
            System.out.println("没有安装了新浪微博");
        }
        weibo.setPlatformActionListener(new XXTTPlatformActionListener());
        weibo.share(params);
    }






    /**
     * Dispatches on the int codes; any other value does nothing, so no share happens and no
     * listener fires. Example: share(WECHAT), i.e. 3, calls weChat, which posts to WechatMoments.
     */
    public void share(int shareType){
        switch (shareType){
            case QQF:
                qq();
                break;
            case QQxZONE:
                qqZone();
                break;
            case WECHAT:
                weChat();
                break;
            case WCFRIEND:
                wcFriends();
                break;
            case SINA:
                sina();
                break;
        }
    }


    /**
     * Fills QZone parameters as qqZone does. When isFenXiang is set, it also sets WX_purpose to 3
     * and overwrites title, titleUrl, text, image url and url with fixed article values. Its
     * listener ignores every result, so no toast or bus event follows.
     */
    public void qqZoneTest() {
        ToutiaoApplication.topicId = 0;
        ToutiaoApplication.feedId = 0;
        ShareSDK.initSDK(mContext);
        QZone.ShareParams params = new QZone.ShareParams();
        params.setTitle(title);
        params.setText(content);

        if(StringUtils.isBlank(coverUrl)) {
            params.setImageData(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_512x512));
        }else{
            params.setImageUrl(coverUrl);
        }
        params.setUrl(url);
        if(isFenXiang){
            ToutiaoApplication.WX_purpose = 3;
            params.setImageData(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_512x512));
            params.setUrl(Constants.REDENV_WECHAT_SHARE+ToutiaoApplication.userId);


            params.setTitle("高考志愿填报缘何又现“掘金狂欢”？");
            params.setTitleUrl("http://dev-web.example/article/share?articleId=5273");




            params.setText("\n"+
                    "\t\t&nbsp;　　　　还有二天，北京市2016年高考成绩即将公布。不少考生可能刚刚回过神儿来，" +
                    "又将在本月25日直面如何填报高考志愿这一“难题”。北京青年报记者了解到，为了能够让学生不" +
                    "浪费考分而进入");
            params.setImageUrl("http://img.example/images/cover_article.png");
            params.setUrl("http://dev-web.example/article/share?articleId=5273");

        }
        params.setShareType(Platform.SHARE_WEBPAGE);
        Platform qq = ShareSDK.getPlatform(mContext, QZone.NAME);
        if (qq.isClientValid()) {
            System.out.println("安装了qq");
        } else {
            System.out.println("没有安装了qq");
        }
        qq.setPlatformActionListener(new PlatformActionListener() {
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
        qq.share(params);
    }
    /**
     * Shares a fixed promotional title and text with the bundled icon through WechatMoments,
     * linking to REDENV_WECHAT_SHARE plus userId. It neither resets topicId and feedId nor reads
     * any field except mContext, and its listener ignores every result.
     */
    public void fenxiangText() {
        ShareSDK.initSDK(mContext);
        WechatMoments.ShareParams wechat=new WechatMoments.ShareParams();
        wechat.setTitle("花钱的视频课，限时免费学，不报班考试也能过！学习头条再送20元微信红包，早来早得！");
        wechat.setText("花钱的视频课，限时免费学，不报班考试也能过！学习头条再送20元微信红包，早来早得！");
        wechat.setImageData(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_512x512));
        wechat.setUrl(Constants.REDENV_WECHAT_SHARE +ToutiaoApplication.userId);
        wechat.setShareType(Platform.SHARE_WEBPAGE);
        Platform weixin = ShareSDK.getPlatform(mContext, WechatMoments.NAME);
        if(weixin.isClientValid()){
            System.out.println("安装了微信");
        }else{
            System.out.println("没有安装了微信");
        }
        weixin.setPlatformActionListener(new PlatformActionListener() {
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
        weixin.share(wechat);
    }




    /**
     * Holds share values with fluent setters. title and shareText start as the app name resource,
     * read from the application context when each bean is created, ImageUrl starts as the default
     * cover and URL starts null.
     */
    public static class ShareInfoBean{
        @Override
        public String toString() {
            return "ShareInfoBean{" +
                    "title='" + title + '\'' +
                    ", URL='" + URL + '\'' +
                    ", shareText='" + shareText + '\'' +
                    ", ImageUrl='" + ImageUrl + '\'' +
                    '}';
        }

        String title= ToutiaoApplication.getContext().getString(R.string.app_name);
        String URL;
        String shareText=ToutiaoApplication.getContext().getString(R.string.app_name);
        String ImageUrl="http://img.example/images/cover_default.png";

        public String getTitle() {
            return title;
        }

        public ShareInfoBean setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getURL() {
            return URL;
        }

        public ShareInfoBean setURL(String URL) {
            this.URL = URL;
            return this;
        }

        public String getShareText() {
            return shareText;
        }

        public ShareInfoBean setShareText(String shareText) {
            this.shareText = shareText;
            return this;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        /**
         * Null or empty input is ignored and the current value kept, so setImageUrl("") on a new
         * bean leaves the default cover url.
         */
        public ShareInfoBean setImageUrl(String imageUrl) {
            if(!TextUtils.isEmpty(imageUrl)) {
                ImageUrl = imageUrl;
            }
            return this;
        }
    }


    /**
     * A non-static inner class, so it is created inside the platform methods; it reports results
     * only through toasts and the bus.
     */
    public class XXTTPlatformActionListener implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            ToastUtils.showToast("分享成功");
            // Subscribers receive the platform name, e.g. Wechat.NAME or WechatMoments.NAME, so
            // they can tell which share succeeded.
            BusEvent event=new BusEvent(ConstantKey.BUS.BUS_SHARE_SUCCESS);
            event.setData(platform.getName());
            ToutiaoApplication.bus.post(event);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            ToastUtils.showToast("分享失败");
        }

        @Override
        public void onCancel(Platform platform, int i) {
            ToastUtils.showToast("取消分享");
        }
    }

}
