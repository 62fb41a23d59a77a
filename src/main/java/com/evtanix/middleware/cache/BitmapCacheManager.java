/*
 * Serves bitmaps from one process-wide LruCache, decoding on a miss and storing the result under a
 * key that names its source: the file path with the requested size, or the resource id. The budget
 * and each entry's weight are both in bytes, so the least recently used bitmaps are evicted once
 * the decoded pixel data passes the limit. getInstance creates the single instance lazily under
 * the class lock.
 */
package com.evtanix.middleware.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import androidx.core.content.ContextCompat;

/**
 * Keeps decoded pictures (files of the news lists, the app's drawables) in memory, at most an
 * eighth of the heap.
 */
public class BitmapCacheManager {

    private static BitmapCacheManager sInstance;
    private final LruCache<String, Bitmap> cache;

    private BitmapCacheManager() {
        // maxMemory is a long, and capping it at Integer.MAX_VALUE keeps the cast from wrapping.
        // With a 256 MB heap the budget is 32 MB.
        int size = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(size) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Weights each entry by its pixel bytes so that it matches the byte budget; a 100
                // x 100 ARGB_8888 bitmap counts 40000.
                return value.getByteCount();
            }
        };
    }

    public static synchronized BitmapCacheManager getInstance() {
        if (sInstance == null) {
            sInstance = new BitmapCacheManager();
        }
        return sInstance;
    }

    /**
     * The picture of the file, scaled down to about width x height when they are above 0; null when
     * the file cannot be read.
     */
    public Bitmap getBitmap(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        // The size is part of the key, so the same file asked for at two sizes is decoded and
        // cached twice.
        String key = path + "@" + width + "x" + height;
        Bitmap bitmap = cache.get(key);
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions. The sample then doubles while one more
            // halving still leaves both sides at least the target. For a 4000 x 3000 file and 500
            // x 500, it goes 1, 2, 4, then stops because 3000 / 8 = 375 is below 500, giving about
            // 1000 x 750.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width
                    && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            bitmap = BitmapFactory.decodeFile(path, options);
            // A failed decode is not cached, so the next call tries the file again.
            if (bitmap != null) {
                cache.put(key, bitmap);
            }
        }
        return bitmap;
    }

    /** The drawable resource as a picture (a drawable of no picture is drawn at its size). */
    public Bitmap getBitmap(Context context, int resId) {
        String key = "res:" + resId;
        Bitmap bitmap = cache.get(key);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            if (bitmap == null) {
                Drawable drawable = ContextCompat.getDrawable(context, resId);
                if (drawable == null) {
                    return null;
                }
                // A drawable with no intrinsic size, such as a colour, reports -1; the floor of 1
                // keeps createBitmap from getting a zero or negative size.
                int w = Math.max(1, drawable.getIntrinsicWidth());
                int h = Math.max(1, drawable.getIntrinsicHeight());
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                drawable.setBounds(0, 0, w, h);
                drawable.draw(new Canvas(bitmap));
            }
            // A resource bitmap is cached whichever way it was made, so a drawable is rendered
            // only once per id.
            cache.put(key, bitmap);
        }
        return bitmap;
    }
}
