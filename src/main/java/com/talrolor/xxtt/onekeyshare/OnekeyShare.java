package com.talrolor.xxtt.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * The share sheet: collects what to share, then show() lists the platforms (and the customer
 * logos) and shares to the one tapped.
 */
public class OnekeyShare {
    private final OnekeyShareThemeImpl impl = new OnekeyShareThemeImpl();

    public void disableSSOWhenAuthorize() {
        impl.disableSSO = true;
    }

    public void setTitle(String title) {
        impl.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        impl.titleUrl = titleUrl;
    }

    public void setText(String text) {
        impl.text = text;
    }

    public void setImageUrl(String imageUrl) {
        impl.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        impl.url = url;
    }

    public void setCallback(PlatformActionListener callback) {
        impl.callback = callback;
    }

    /** Adds an entry of the app's own after the platforms; tapping it calls ocl. */
    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener ocl) {
        CustomerLogo cl = new CustomerLogo();
        cl.logo = logo;
        cl.label = label;
        cl.listener = ocl;
        impl.customerLogos.add(cl);
    }

    public void show(Context context) {
        ShareSDK.initSDK(context);
        impl.show(context);
    }
}
