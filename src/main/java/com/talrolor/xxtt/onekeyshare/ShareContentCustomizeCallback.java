/*
 * Callback handed a platform and its share parameters through onShare.
 */
package com.talrolor.xxtt.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
