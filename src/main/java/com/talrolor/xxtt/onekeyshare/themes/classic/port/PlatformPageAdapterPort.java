package com.talrolor.xxtt.onekeyshare.themes.classic.port;

import com.talrolor.xxtt.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/** Portrait cells. */
public class PlatformPageAdapterPort extends PlatformPageAdapter {

    public PlatformPageAdapterPort(PlatformPagePort page, ArrayList<Object> platforms) {
        super(page, platforms, 48);
    }
}
