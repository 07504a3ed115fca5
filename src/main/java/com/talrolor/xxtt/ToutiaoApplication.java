/*
 * Sets up process-wide state when the app starts and keeps it in public static fields that the
 * rest of the app reads and writes directly. onCreate stores the instance first so that getContext
 * and getInstance work. It then creates the event bus, builds the client-info record and restores
 * the saved session from AppCacheHolder. Only after that does it initialize the image loaders,
 * ShareSDK and the WeChat API. Session fields stay null when nothing was saved, and the channel id
 * stays 0.
 */
package com.talrolor.xxtt;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import com.talrolor.api.common.ConstantsMJ;
import com.talrolor.model.ClientInfoModel;
import com.talrolor.model.my.UserModel;
import com.talrolor.utils.AppCacheHolder;
import com.talrolor.utils.MyGson;
import com.talrolor.utils.MyLog;
import com.talrolor.utils.StringUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.UUID;

import cn.sharesdk.framework.ShareSDK;

/**
 * The application: holds the session (user, keys), the client info sent with every request, the
 * current channel and the WeChat state, and sets up the bus and the image and share libraries.
 */
public class ToutiaoApplication extends Application {
    private static final String TAG = "ToutiaoApplication";

    /**
     * Set in onCreate; getContext and getInstance return null before that.
     */
    private static ToutiaoApplication instance;
    public static Bus bus;
    /**
     * Null when no user JSON is cached; restoreSession derives userId from it.
     */
    public static UserModel user;
    public static String userId;
    public static String session_key;
    public static String secret_key;
    public static String clientInfoStr;
    public static ClientInfoModel clientInfoModel;
    /**
     * Stays 0 when no channel id was saved.
     */
    public static int currentChannelId;
    public static String currentChannelName;
    public static int isFirst;
    /**
     * What the WeChat answer is for: 1 login, 2 bind, 3 share.
     */
    public static int WX_purpose;
    public static int WX_isJumpMain;
    public static String WX_code;
    public static boolean isBIND_WX;
    public static IWXAPI api;
    /**
     * The topic and item being shared (counted on share success).
     */
    public static int topicId;
    public static int feedId;

    public static Context getContext() {
        return instance;
    }

    public static ToutiaoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else so the static accessors return this instance from here on.
        instance = this;
        // ANY: events are also posted from network and worker callbacks
        bus = new Bus(ThreadEnforcer.ANY);
        initClientInfo();
        restoreSession();
        // Both Universal Image Loader and Fresco are initialized. Fresco is set to buffer memory
        // and the Java transcoder, with native code disabled.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true)
                .build(), null, false);
        ShareSDK.initSDK(this);
        api = WXAPIFactory.createWXAPI(this, ConstantsMJ.WX_APPID, true);
        api.registerApp(ConstantsMJ.WX_APPID);
    }

    /**
     * Builds the client-info record and its JSON form. The device id is a random UUID with its
     * dashes stripped, which leaves 32 hex characters. It is generated only when none is cached
     * and is then saved, so later launches reuse it. If package info is not found, the version
     * name stays empty and the code stays 0, and the record is still built.
     */
    private void initClientInfo() {
        AppCacheHolder cache = AppCacheHolder.getAppCacheHolder(this);
        String deviceId = cache.getValueForKey("deviceId");
        if (StringUtils.isBlank(deviceId)) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            cache.saveKeyValue("deviceId", deviceId);
        }
        String versionName = "";
        int versionCode = 0;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            MyLog.e(TAG, "no package info:" + e);
        }
        clientInfoModel = new ClientInfoModel(deviceId, versionName, versionCode, Build.VERSION.RELEASE, Build.MODEL);
        // The JSON string is kept next to the model so callers get the serialized form without
        // converting it again.
        clientInfoStr = MyGson.gson.toJson(clientInfoModel);
    }

    /**
     * Restores what the login and the channel choice saved.
     */
    void restoreSession() {
        AppCacheHolder cache = AppCacheHolder.getAppCacheHolder(this);
        String userJson = cache.getValueForKey("user");
        // A blank cached value gives a null user, and therefore a null userId.
        user = StringUtils.isBlank(userJson) ? null : MyGson.gson.fromJson(userJson, UserModel.class);
        userId = user == null ? null : String.valueOf(user.getUserId());
        session_key = cache.getValueForKey("session_key");
        secret_key = cache.getValueForKey("secret_key");
        String channelId = cache.getValueForKey("currentChannelId");
        if (!StringUtils.isBlank(channelId)) {
            // The value is trimmed before parsing; a saved value that is not a number makes
            // parseInt throw out of onCreate.
            currentChannelId = Integer.parseInt(channelId.trim());
        }
        currentChannelName = cache.getValueForKey("currentChannelName");
    }
}
