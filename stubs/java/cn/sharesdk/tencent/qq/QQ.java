// Stand-in for the ShareSDK share/sign-in SDK: the QQ platform (see Platform for what it does).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super(NAME, "QQ用户");
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
