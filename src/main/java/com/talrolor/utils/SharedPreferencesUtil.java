/*
 * Reads and writes typed values in the private preferences file "toutiao_cache", one key per call.
 * Every write commits through apply. Each createShare call makes a new wrapper over the same file.
 */
package com.talrolor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wrapper of the app's one SharedPreferences file. read returns null for an absent key; the
 * boolean, long and int reads default to false and 0.
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "toutiao_cache";
    private final SharedPreferences sp;

    private SharedPreferencesUtil(Context context) {
        // Using the application context means a wrapper created from an activity does not keep
        // that activity alive.
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil createShare(Context context) {
        return new SharedPreferencesUtil(context);
    }

    public void save(String key, String value) {
        // apply returns before the disk write finishes, but a read through the same
        // SharedPreferences sees the new value at once.
        sp.edit().putString(key, value).apply();
    }

    public String read(String key) {
        return sp.getString(key, null);
    }

    public void saveBoolean(String key, Boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * Never null, because the getter has a primitive default; a key stored under a different type
     * makes the getter throw ClassCastException.
     */
    public Boolean readBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public void saveLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public long readLong(String key) {
        return sp.getLong(key, 0L);
    }

    public void saveInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public int readInt(String key) {
        return sp.getInt(key, 0);
    }

    public void clean(String key) {
        // Removing an absent key is harmless; afterwards read returns null and the numeric reads
        // return 0.
        sp.edit().remove(key).apply();
    }
}
