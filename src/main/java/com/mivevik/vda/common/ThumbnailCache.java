package com.mivevik.vda.common;

import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Video thumbnails kept in memory by file path, the least recently used dropped past 50.
 */
public class ThumbnailCache {
    private static ThumbnailCache instance;
    private final LruCache<String, BitmapDrawable> cache = new LruCache<>(50);

    public static synchronized ThumbnailCache getInstance() {
        if (instance == null) {
            instance = new ThumbnailCache();
        }
        return instance;
    }

    public BitmapDrawable get(String path) {
        return cache.get(path);
    }

    public void put(String path, BitmapDrawable drawable) {
        cache.put(path, drawable);
    }
}
