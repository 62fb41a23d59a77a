/*
 * Saves and reloads the raw bytes of the self-stock quote table in a per-user file in the app's
 * files directory. The file is chosen again on every call from the current user id, so after a
 * user switch a different file is read and written. Both public methods lock this instance.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the last self-stock quote table on disk, one file per user, so the list can be shown at
 * once before fresh quotes arrive.
 */
public class MobileDataCache {

    public static final String TAG = "MobileDataCache";
    public static final String CACHE_FILE_SUFFIX = "_selfcode_table_cache.dat";

    private final Context mContext;

    public MobileDataCache(Context context) {
        // Keeps the application context when there is one, so the cache does not hold on to an
        // activity; otherwise it keeps what was given, even null.
        mContext = context != null && context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    private File cacheFile() {
        if (mContext == null) {
            return null;
        }
        String userId = MiddlewareProxy.getUserId();
        // A null or empty user id maps to "guest": user "123" uses 123_selfcode_table_cache.dat,
        // and a guest uses guest_selfcode_table_cache.dat.
        String prefix = userId == null || userId.length() == 0 ? "guest" : userId;
        return new File(mContext.getFilesDir(), prefix + CACHE_FILE_SUFFIX);
    }

    /** Replaces the cached table with these bytes (from StuffTableStruct.getCacheBuffer). */
    public synchronized void saveCacheBuffer(byte[] buffer) {
        File file = cacheFile();
        // With no context or no bytes, nothing is written and the old cache stays.
        if (file == null || buffer == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            // The stream is opened without append, so each save replaces the whole file.
            out = new FileOutputStream(file, false);
            out.write(buffer);
            out.flush();
        } catch (IOException e) {
            // A write failure is only logged; the caller is not told.
            Log.w(TAG, "saveCacheBuffer failed", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing left to do
                }
            }
        }
    }

    /** The cached table, or null when there is none or it cannot be read. */
    public synchronized StuffTableStruct loadCache() {
        byte[] bytes = AssetStreams.readBytes(cacheFile());
        // A null read gives null without parsing; turning the bytes back into a table is left to
        // StuffTableStruct.
        return bytes == null ? null : StuffTableStruct.parseCacheBuffer(bytes);
    }
}
