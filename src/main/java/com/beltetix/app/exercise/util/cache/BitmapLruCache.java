/*
 * Strong bitmap cache whose capacity is counted in bytes. Every entry that leaves it is kept on as
 * a SoftReference in ExerciseHelper.softCache.
 */
package com.beltetix.app.exercise.util.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.lang.ref.SoftReference;

final class BitmapLruCache extends LruCache<String, Bitmap> {

    final ExerciseHelper cache;

    /**
     * cacheSize is in the same unit that sizeOf returns, which is bytes.
     */
    BitmapLruCache(ExerciseHelper helper, int cacheSize) {
        super(cacheSize);
        cache = helper;
    }

    // Evicted bitmaps move to the soft-reference cache
    @Override
    protected final void entryRemoved(boolean evicted, String key, Bitmap oldValue,
                                      Bitmap newValue) {
        // LruCache calls this on eviction, on explicit remove and on replacement by put, so all
        // three paths copy the old bitmap into the soft map.
        if (oldValue != null) {
            ExerciseHelper.softCache.put(key, new SoftReference<Bitmap>(oldValue));
        }
    }

    @Override
    protected final int sizeOf(String key, Bitmap value) {
        if (value != null) {
            // Bytes per row times row count. For example, a 100x100 ARGB_8888 bitmap has 400 bytes
            // per row, giving 40000.
            return value.getRowBytes() * value.getHeight();
        }
        return 0;
    }
}
