/*
 * Caches bitmaps by string key behind soft references, in a LinkedHashMap capped at 15 entries.
 */
package com.beltetix.app.exercise.util.cache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

final class SoftReferenceMap extends LinkedHashMap<String, SoftReference<Bitmap>> {
    private static final long serialVersionUID = 6040103833179403725L;


    final ExerciseHelper helper;

    SoftReferenceMap(ExerciseHelper helper, int initCapacity, float loadFactor, boolean accessOrder) {
        super(initCapacity, loadFactor, accessOrder);
        this.helper = helper;
    }

    @Override
    protected final boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest) {
        // LinkedHashMap asks this after each insertion, so the 16th entry makes size 16 and the
        // eldest entry is dropped, leaving 15. With accessOrder true that is the least recently
        // used entry, otherwise the oldest inserted.
        return size() > 15;
    }
}
