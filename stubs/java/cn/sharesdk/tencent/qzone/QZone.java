// Stand-in for the ShareSDK share/sign-in SDK: the QZone platform (see Platform for what it does).
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    public QZone() {
        super(NAME, "QQ用户");
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
