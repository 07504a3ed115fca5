/*
 * Portrait variant of the platform page. onCreate requests portrait orientation before running
 * PlatformPage.onCreate, and newAdapter returns a PlatformPageAdapterPort built over the given
 * platform list.
 */
package com.talrolor.xxtt.onekeyshare.themes.classic.port;

import com.talrolor.xxtt.onekeyshare.OnekeyShareThemeImpl;
import com.talrolor.xxtt.onekeyshare.themes.classic.PlatformPage;
import com.talrolor.xxtt.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPagePort extends PlatformPage {

	public PlatformPagePort(OnekeyShareThemeImpl impl) {
		super(impl);
	}
	
	@Override
	public void onCreate() {
    	requestPortraitOrientation();
		super.onCreate();
	}
	
    protected PlatformPageAdapter newAdapter(ArrayList<Object> platformList) {
		return new PlatformPageAdapterPort(this, platformList);
	}
}
