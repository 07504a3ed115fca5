// Stand-in for the ShareSDK share/sign-in SDK: the SinaWeibo platform (see Platform for what it does).
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME, "微博用户");
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
