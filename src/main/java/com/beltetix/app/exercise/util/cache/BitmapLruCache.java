package com.beltetix.app.exercise.util.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.lang.ref.SoftReference;

final class BitmapLruCache extends LruCache<String, Bitmap> {

    final ExerciseHelper cache;

    BitmapLruCache(ExerciseHelper helper, int cacheSize) {
        super(cacheSize);
        cache = helper;
    }

    // Evicted bitmaps move to the soft-reference cache
    @Override
    protected final void entryRemoved(boolean evicted, String key, Bitmap oldValue,
                                      Bitmap newValue) {
        Bitmap bitmap = oldValue;
        String url = key;
        if (bitmap != null) {
            ExerciseHelper.softCache.put(url, new SoftReference<Bitmap>(bitmap));
        }
    }

    @Override
    protected final int sizeOf(String key, Bitmap value) {
        Bitmap bitmap = value;
        if (bitmap != null) {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
        return 0;
    }
}
