// Stand-in for the ShareSDK share/sign-in SDK: hands out one Platform per name and keeps the last shares in SHARES.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    /** One share that reached the share service. */
    public static class Share {
        public final String platform;
        public final Platform.ShareParams params;

        Share(String platform, Platform.ShareParams params) {
            this.platform = platform;
            this.params = params;
        }

        @Override
        public String toString() {
            return platform + " " + params;
        }
    }

    private static final int MAX_SHARES = 50;
    /** The last shares, oldest first. */
    public static final List<Share> SHARES = Collections.synchronizedList(new ArrayList<Share>());

    static Context context;
    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

    public static void initSDK(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Platform getPlatform(Context ctx, String name) {
        initSDK(ctx);
        return getPlatform(name);
    }

    public static synchronized Platform getPlatform(String name) {
        Platform p = platforms.get(name);
        if (p == null) {
            if (Wechat.NAME.equals(name)) {
                p = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                p = new WechatMoments();
            } else if (QQ.NAME.equals(name)) {
                p = new QQ();
            } else if (QZone.NAME.equals(name)) {
                p = new QZone();
            } else if (SinaWeibo.NAME.equals(name)) {
                p = new SinaWeibo();
            } else {
                return null;
            }
            platforms.put(name, p);
        }
        return p;
    }

    /** All platforms, in a fixed order. */
    public static Platform[] getPlatformList() {
        return new Platform[]{getPlatform(Wechat.NAME), getPlatform(WechatMoments.NAME), getPlatform(QQ.NAME),
                getPlatform(QZone.NAME), getPlatform(SinaWeibo.NAME)};
    }

    static void record(String platform, Platform.ShareParams params) {
        synchronized (SHARES) {
            SHARES.add(new Share(platform, params));
            while (SHARES.size() > MAX_SHARES) {
                SHARES.remove(0);
            }
        }
    }
}
