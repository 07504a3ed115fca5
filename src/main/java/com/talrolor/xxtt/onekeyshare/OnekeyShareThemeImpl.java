package com.talrolor.xxtt.onekeyshare;

import android.content.Context;
import android.content.res.Configuration;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.talrolor.xxtt.onekeyshare.themes.classic.PlatformPage;
import com.talrolor.xxtt.onekeyshare.themes.classic.land.PlatformPageLand;
import com.talrolor.xxtt.onekeyshare.themes.classic.port.PlatformPagePort;

import java.util.ArrayList;
import java.util.Collections;

/**
 * What OnekeyShare collected; opens the platform page for the screen's orientation and performs
 * the share.
 */
public class OnekeyShareThemeImpl {
    String title, titleUrl, text, imageUrl, url;
    boolean disableSSO;
    PlatformActionListener callback;
    final ArrayList<CustomerLogo> customerLogos = new ArrayList<CustomerLogo>();

    public void show(Context context) {
        boolean land = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        PlatformPage page = land ? new PlatformPageLand(this) : new PlatformPagePort(this);
        page.show(context);
    }

    /** The platforms followed by the customer logos. */
    public ArrayList<Object> getItems() {
        ArrayList<Object> items = new ArrayList<Object>();
        Collections.addAll(items, ShareSDK.getPlatformList());
        items.addAll(customerLogos);
        return items;
    }

    /** Shares the collected web page to the platform; the result goes to the callback. */
    public void share(Platform platform) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(titleUrl);
        sp.setText(text);
        sp.setImageUrl(imageUrl);
        sp.setUrl(url);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        platform.SSOSetting(disableSSO);
        platform.setPlatformActionListener(callback);
        platform.share(sp);
    }
}
