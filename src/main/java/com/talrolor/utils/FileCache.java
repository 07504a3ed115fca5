package com.talrolor.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's cache folders (internal and external cache dirs, where the image loader keeps its
 * files), for the settings screen's size display and "clear cache".
 */
public class FileCache {

    private final File[] dirs;

    public FileCache(Context context) {
        dirs = new File[]{context.getCacheDir(), context.getExternalCacheDir()};
    }

    /** Total size of the cached files in KB. */
    public long getFolderSize() {
        long bytes = 0;
        for (File dir : dirs) {
            bytes += sizeOf(dir);
        }
        return bytes / 1024;
    }

    /** Deletes everything inside the cache folders, keeping the folders. */
    public void clear() {
        for (File dir : dirs) {
            File[] files = dir == null ? null : dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    delete(f);
                }
            }
        }
    }

    private static long sizeOf(File f) {
        if (f == null || !f.exists()) {
            return 0;
        }
        if (f.isFile()) {
            return f.length();
        }
        long size = 0;
        File[] files = f.listFiles();
        if (files != null) {
            for (File child : files) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void delete(File f) {
        File[] files = f.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        f.delete();
    }
}
