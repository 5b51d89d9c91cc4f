package com.torrerel.image;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存
 * Bitmaps by URL, least recently used first out. The cache may hold up to an eighth of the heap,
 * counted in KB of bitmap bytes.
 */
public class ImageMemoryCache {

    private LruCache<String, Bitmap> mLruCache;

    public ImageMemoryCache() {
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mLruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    /**
     * 从缓存中获取图片; null when it is not cached.
     */
    public Bitmap getBitmapFromCache(String url) {
        if (url == null) {
            return null;
        }
        return mLruCache.get(url);
    }

    /**
     * 添加图片到缓存. A null URL or bitmap is not stored.
     */
    public void addBitmapToCache(String url, Bitmap bitmap) {
        if (url != null && bitmap != null) {
            mLruCache.put(url, bitmap);
        }
    }
}
