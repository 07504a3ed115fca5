// Stand-in for the ShareSDK share/sign-in SDK: base of the platforms. There is no real service: authorize() signs in a
// stable per-device account and share() records the share on ShareSDK.SHARES; both answer on the main thread.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final String defaultUserName;
    private final PlatformDb db = new PlatformDb();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    protected Platform(String name, String defaultUserName) {
        this.name = name;
        this.defaultUserName = defaultUserName;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        return db.token != null;
    }

    /**
     * This stub always returns true, while ShareSDK reports whether the platform's client app is
     * installed, so the code path for a missing client never runs here.
     */
    public boolean isClientValid() {
        return true;
    }

    /**
     * The flag is stored but never read, so `authorize()` behaves the same either way. In ShareSDK
     * it chooses between signing in through the client app and web authorization.
     */
    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        db.userId = userId();
        db.token = db.userId + "." + UUID.randomUUID().toString().replace("-", ""); // the token names its account
        db.userName = defaultUserName;
        db.userIcon = "http://img.example/" + name.toLowerCase() + "_head.png";
        db.expiresIn = 7776000L;
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("id", db.userId);
        res.put("nickname", db.userName);
        complete(ACTION_AUTHORIZING, res);
    }

    public void removeAccount() {
        db.clear();
    }

    public void share(ShareParams params) {
        ShareSDK.record(name, params);
        complete(ACTION_SHARE, new HashMap<String, Object>());
    }

    private void complete(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onComplete(Platform.this, action, res);
            }
        });
    }

    /** The device's account on this platform: made once and kept. */
    private String userId() {
        Context context = ShareSDK.context;
        if (context == null) {
            return db.userId != null ? db.userId : String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()));
        }
        SharedPreferences prefs = context.getSharedPreferences("sharesdk_standin", Context.MODE_PRIVATE);
        String id = prefs.getString("uid_" + name, null);
        if (id == null) {
            id = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()) % 10000000000L);
            prefs.edit().putString("uid_" + name, id).apply();
        }
        return id;
    }

    public static class ShareParams {
        private String title;
        private String text;
        private String url;
        private String titleUrl;
        private String imageUrl;
        private Bitmap imageData;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public Bitmap getImageData() {
            return imageData;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getShareType() {
            return shareType;
        }

        @Override
        public String toString() {
            return "ShareParams{type=" + shareType + ", title=" + title + ", text=" + text + ", url=" + url
                    + ", titleUrl=" + titleUrl + ", imageUrl=" + imageUrl + ", imageData=" + (imageData != null) + "}";
        }
    }
}
