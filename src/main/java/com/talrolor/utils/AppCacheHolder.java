/*
 * Wraps a static SharedPreferencesUtil store behind a lazily created singleton and adds
 * time-limited entries on top of plain key-value storage. A timed save writes the value plus two
 * long entries under key+"DURATION" and key+"LAST_TIME". Timed reads go through compareTime and
 * return the value only while the elapsed time is below the stored duration. Objects are stored as
 * Gson JSON strings. The instance methods rely on share, which only getAppCacheHolder creates.
 */
package com.talrolor.utils;

import android.content.Context;
import android.util.Log;

import com.talrolor.xxtt.ToutiaoApplication;

public class AppCacheHolder {

    private static AppCacheHolder utilApp = null;

    /**
     * Creates the singleton and the store only when they are null. The context of the first call
     * opens the store, and contexts passed later are ignored.
     */
    public static AppCacheHolder getAppCacheHolder(Context context) {
        if (utilApp == null) {
            utilApp = new AppCacheHolder();
        }
        if (share == null) {
            share = SharedPreferencesUtil.createShare(context);
        }
        return utilApp;
    }
    /** XXTT form: the store is opened with the application context. */
    public static AppCacheHolder getAppCacheHolder() {
        return getAppCacheHolder(ToutiaoApplication.getContext());
    }
    protected static SharedPreferencesUtil share;
    /**
     *   缓存 以及对应的时间
     * @param key
     * @param value
     * @param time
     */
    public  void saveKeyValueForTime(String key,String value,long time){
        // An empty key is only logged, and nothing is written.
        if (StringUtils.isEmpty(key)){
            Log.e("APPCacheHolder", "key:"+key+"value:"+value);
        }else {
            share.save(key,value);
            // The duration is compared against the millisecond difference of
            // System.currentTimeMillis stamps, so it is effectively in milliseconds.
            share.saveLong(key+"DURATION",time);
            share.saveLong(key+"LAST_TIME",System.currentTimeMillis());
        }
    }
    /**
     *   缓存 以及对应的时间
     * @param key
     * @param value
     * @param time
     */
    public  void saveKeyValueForTime(String key,Boolean value,long time){
        if (StringUtils.isEmpty(key)){
            Log.e("APPCacheHolder", "key:"+key+"value:"+value);
        }else {
            share.saveBoolean(key, value);
            share.saveLong(key + "DURATION", time);
            share.saveLong(key + "LAST_TIME", System.currentTimeMillis());
        }
    }

    /**
     *  缓存
     * @param key
     * @param value
     */
    public  void saveKeyValue(String key,String value){
        if (StringUtils.isEmpty(key)){
            Log.e("APPCacheHolder", "key:"+key+"value:"+value);
        }else {
            share.save(key, value);

        }
    }
    /**
     *  缓存
     * @param key
     * @param value
     */
    public  void saveKeyValue(String key,Boolean value){
        if (StringUtils.isEmpty(key)){
            Log.e("APPCacheHolder", "key:"+key+"value:"+value);
        }else {
            share.saveBoolean(key, value);

        }
    }
    /**
     * 通过key 获取缓存里面的值，根据时间判断缓存是否过期，未过期读取缓存
     * @param key
     */
    public String getValueForKeyTime(String key){
        // Returns null both when the key is absent and when the entry has expired.
        String value = null;
        if( compareTime(key)){
            value =share.read(key);
        }
        return value;
    }
    /**
     * 通过key 获取缓存里面的值
     * @param key
     */
    public String getValueForKey(String key){
        return   share.read(key);
    }
    /**
     * 通过key 获取缓存里面的值
     * @param key
     */
    public Boolean getValueBooleanForKey(String key){
        return   share.readBoolean(key);
    }
    /**
     * 通过key 获取缓存里面的值，根据时间判断缓存是否过期，未过期读取缓存
     * @param key
     */
    public Boolean getValueBooleanForKeyTime(String key){
        // Returns false, not null, when the entry is missing or expired, so callers cannot tell
        // that case from a stored false.
        Boolean value = false;
        if( compareTime(key)){
            value =share.readBoolean(key);
        }
        return value;
    }
    public int getValueIntForKey(String key){
        return share.readInt(key);
    }
    /**
     * Writes without the empty-key check that the other save methods apply.
     */
    public void saveKeyValue(String key,int value){
        share.saveInt(key, value);
    }
    /** Object cache: value stored as Gson JSON; null when absent or unreadable. */
    public static <T> T getValueObjForKey(String key,Class<T> clazz){
        String json = getAppCacheHolder().getValueForKey(key);
        try {
            return json == null ? null : MyGson.gson.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }
    public static void saveKeyValue(String key,Object value){
        // This call resolves to the instance String overload, so an empty key is logged and
        // skipped there. Read the value back with getValueObjForKey.
        getAppCacheHolder().saveKeyValue(key, MyGson.gson.toJson(value));
    }
    //时间判断
    private boolean compareTime(String key){
        if (share.read(key) != null){
            // The entry is fresh while its duration exceeds the elapsed time. For example, an
            // entry saved at 1000 with duration 5000 read at 5999 has 4999 elapsed and returns
            // true; read at 6000, the 5000 elapsed equals the duration, so it counts as expired.
            if (share.readLong(key+"DURATION") > System.currentTimeMillis() - share.readLong(key+"LAST_TIME")){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }

    }

}
