/*
 * Two-level, process-wide bitmap cache keyed by URL. The first level is a strong BitmapLruCache
 * limited to a quarter of the app's memory class; the second is a soft-reference map fed by that
 * cache's removals. Both are static fields set by the constructor, so an ExerciseHelper must be
 * built before get or put is called. Each new construction replaces both caches. get checks the
 * strong cache first, then promotes live soft hits back into it.
 */
package com.beltetix.app.exercise.util.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

public final class ExerciseHelper {

    private static LruCache<String, Bitmap> memoryCache;
    static LinkedHashMap<String, SoftReference<Bitmap>> softCache;

    public ExerciseHelper(Context context) {
        // The memory class is in megabytes; 64 gives 64*1024*1024/4 = 16777216 bytes.
        int cacheSize = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024 * 1024 / 4;
        memoryCache = new BitmapLruCache(this, cacheSize);
        softCache = new SoftReferenceMap(this, 15, 0.75f, true);
    }

    public static synchronized Bitmap get(String url) {
        synchronized (memoryCache) {
            Bitmap bitmap = memoryCache.get(url);
            if (bitmap != null) {
                // Removing and re-putting the hit makes BitmapLruCache.entryRemoved copy it into
                // softCache as well, while the entry becomes the most recently used one.
                memoryCache.remove(url);
                memoryCache.put(url, bitmap);
                return bitmap;
            }
        }

        synchronized (softCache) {
            SoftReference<Bitmap> ref = softCache.get(url);
            if (ref != null) {
                Bitmap bitmap = ref.get();
                // A live soft hit moves back into the strong cache; a cleared reference is dropped
                // so later lookups skip it.
                if (bitmap != null) {
                    memoryCache.put(url, bitmap);
                    softCache.remove(url);
                    return bitmap;
                } else {
                    softCache.remove(url);
                }
            }
        }
        return null;
    }

    public static synchronized void put(String url, Bitmap bitmap) {
        // Null bitmaps are ignored, so get never finds a null-valued entry.
        if (bitmap != null) {
            synchronized (memoryCache) {
                memoryCache.put(url, bitmap);
            }
        }
    }
}
