/*
 * Keeps up to 64 decoded bitmaps keyed by url, plus a table of downloads in flight; the instance
 * lock guards both. loadBitmap answers from memory when it can. Otherwise the first caller for a
 * url registers a waiting list and starts ImageLoader, and later callers for the same url only
 * join that list. When the download ends, the file is decoded and cached, and the whole list is
 * removed and told on the main thread. Callers then call loadBitmap again to get the bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.collection.LruCache;

import com.evtanix.middleware.http.tools.ImageLoader;
import com.evtanix.middleware.http.tools.OnImageDownFinishListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Icons by url for the views: a bitmap already loaded is returned at once; otherwise the image is
 * downloaded (ImageLoader, into the cache folder) and the caller's callback is told on the main
 * thread when it is there, so the caller asks again. One download per url at a time.
 */
public class ImageLoader2 {

    public interface ImageLoadCallback {
        void onBitmapDownloadComplete();
    }

    private static ImageLoader2 sInstance;

    /**
     * Sized by count, because sizeOf is not overridden: at most 64 bitmaps, with the least
     * recently used dropped first.
     */
    private final LruCache<String, Bitmap> mBitmaps = new LruCache<String, Bitmap>(64);
    /** Downloads running, with the callbacks waiting for each. */
    private final Map<String, List<ImageLoadCallback>> mLoading = new HashMap<String, List<ImageLoadCallback>>();

    /**
     * Made lazily under the class lock, so one instance serves the whole process.
     */
    public static synchronized ImageLoader2 getInstance() {
        if (sInstance == null) {
            sInstance = new ImageLoader2();
        }
        return sInstance;
    }

    /**
     * The bitmap of the url, or null while it downloads (callback, if any, is told when it is
     * there) or when it cannot be had. With useCache false a bitmap kept in memory is not used.
     */
    public Bitmap loadBitmap(Context context, final String url, ImageLoadCallback callback, boolean useCache) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        synchronized (this) {
            Bitmap bitmap = mBitmaps.get(url);
            // A recycled bitmap counts as absent and is loaded again; useCache false skips memory
            // even when a good bitmap is there.
            if (bitmap != null && !bitmap.isRecycled() && useCache) {
                return bitmap;
            }
            List<ImageLoadCallback> waiting = mLoading.get(url);
            // A key in mLoading means a download for this url is already running, so the caller
            // only waits on it and no second download starts.
            if (waiting != null) {
                if (callback != null) {
                    waiting.add(callback);
                }
                return null;
            }
            // The list is registered even when callback is null, so the url counts as loading
            // until its download finishes.
            waiting = new ArrayList<ImageLoadCallback>();
            if (callback != null) {
                waiting.add(callback);
            }
            mLoading.put(url, waiting);
        }
        // Started outside the lock so other callers are not held up; the url is already marked as
        // loading at this point.
        ImageLoader.create(url).setUseCache(useCache).download(new OnImageDownFinishListener() {
            @Override
            public void onDownFinish(String downUrl, String path, boolean isCacheMode, Object tag) {
                Bitmap loaded = null;
                if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
                    loaded = BitmapFactory.decodeFile(path);
                }
                final List<ImageLoadCallback> callbacks;
                synchronized (ImageLoader2.this) {
                    if (loaded != null) {
                        mBitmaps.put(url, loaded);
                    }
                    // Removed whether decoding worked or not, so a failed url can be requested
                    // again later.
                    callbacks = mLoading.remove(url);
                }
                // After a failed decode the waiting callbacks are never told, and the next
                // loadBitmap for this url starts a new download.
                if (loaded == null || callbacks == null) {
                    return;
                }
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (ImageLoadCallback waitingCallback : callbacks) {
                            waitingCallback.onBitmapDownloadComplete();
                        }
                    }
                });
            }
        });
        // Also returned just after a download starts, so null alone does not say whether the image
        // is on its way.
        return null;
    }
}
