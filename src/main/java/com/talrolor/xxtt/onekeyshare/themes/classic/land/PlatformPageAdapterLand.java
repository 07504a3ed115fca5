package com.talrolor.xxtt.onekeyshare.themes.classic.land;

import com.talrolor.xxtt.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/** Landscape cells: smaller icons, as the sheet is low. */
public class PlatformPageAdapterLand extends PlatformPageAdapter {

    public PlatformPageAdapterLand(PlatformPageLand page, ArrayList<Object> platforms) {
        super(page, platforms, 40);
    }
}
