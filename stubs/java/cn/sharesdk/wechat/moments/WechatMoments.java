// Stand-in for the ShareSDK share/sign-in SDK: the WechatMoments platform (see Platform for what it does).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME, "微信用户");
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
