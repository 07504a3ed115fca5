// Stand-in for the ShareSDK share/sign-in SDK: the Wechat platform (see Platform for what it does).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME, "微信用户");
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
