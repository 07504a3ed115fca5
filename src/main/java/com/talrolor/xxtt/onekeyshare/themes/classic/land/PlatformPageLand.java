/*
 * Landscape variant of the platform page. onCreate requests landscape orientation before running
 * PlatformPage.onCreate, and newAdapter returns a PlatformPageAdapterLand built over the given
 * platform list.
 */
package com.talrolor.xxtt.onekeyshare.themes.classic.land;

import com.talrolor.xxtt.onekeyshare.OnekeyShareThemeImpl;
import com.talrolor.xxtt.onekeyshare.themes.classic.PlatformPage;
import com.talrolor.xxtt.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPageLand extends PlatformPage {

  public PlatformPageLand(OnekeyShareThemeImpl impl) {
    super(impl);
  }

  @Override
  public void onCreate() {
    requestLandscapeOrientation();
    super.onCreate();
  }

  protected PlatformPageAdapter newAdapter(ArrayList<Object> platformList) {
    return new PlatformPageAdapterLand(this, platformList);
  }
}
