/*
 * Keeps decoded bitmaps in an LRU cache sized by their pixel bytes, plus a second tier of soft
 * references for entries that leave the cache. Whenever the LRU cache removes an entry, the bitmap
 * moves into softReferences, where the garbage collector may reclaim it. getBitmap looks only in
 * that soft tier. If the bitmap is still alive, it puts the bitmap back into the LRU cache and
 * drops the soft entry.
 */
package com.alsator.wifiwork_android.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

final class BitmapMemoryCache extends LruCache<String, Bitmap> {
    /**
     * The second tier is keyed like the cache, iterates in insertion order and has no size limit
     * of its own.
     */
    private LinkedHashMap<String, SoftReference<Bitmap>> softReferences = new LinkedHashMap<String, SoftReference<Bitmap>>();

    public BitmapMemoryCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return sizeOfBitmap(key, value);
    }

    protected int sizeOfBitmap(String key, Bitmap value) {
        // The size is bytes per row times rows. For example, a 100x50 ARGB_8888 bitmap has 400
        // bytes per row, so it counts as 400*50 = 20000, and maxSize is in the same byte units.
        return value.getRowBytes() * value.getHeight();
    }

    /**
     * Returns null for an empty key, for a missing soft entry, or when the referent has been
     * cleared. The LRU tier itself is not consulted here.
     */
    public Bitmap getBitmap(String key) {
        if(TextUtils.isEmpty(key)) {
            return null;
        }

        SoftReference<Bitmap> softReference = softReferences.get(key);
        if(softReference == null) {
            return null;
        }

        Bitmap bitmap = softReference.get();
        if(bitmap != null) {
            put(key, bitmap);
            // The soft entry is removed after put, so any soft entry that entryRemoved writes
            // during the put is discarded as well.
            softReferences.remove(key);
        }

        return bitmap;
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        softenEvicted(evicted, key, oldValue, newValue);
    }

    /**
     * Runs whenever an entry leaves the cache, whether by eviction, remove or replacement, and
     * oldValue is wrapped in every case.
     */
    protected void softenEvicted(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        softReferences.put(key, new SoftReference<Bitmap>(oldValue));
    }

    @Override
    protected Bitmap create(String key) {
        return createBitmap(key);
    }

    protected Bitmap createBitmap(String key) {
        return super.create(key);
    }

    @Override
    public void trimToSize(int maxSize) {
        // Only logs the requested size under the tag trimToSize; the superclass trimming is not
        // invoked.
        Log.d("trimToSize", String.valueOf(maxSize));
    }
}
