/*
 * Stores each string in a private preferences file, next to a long that holds its absolute expiry
 * time in milliseconds under the same key plus a suffix; a read compares that time with the clock.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's preferences with an expiry: a value read after its time reads null.
 */
public class SpCacheManager {

    public static final String SP_NAME = "sp_cache_manager";
    private static final String EXPIRE_SUFFIX = "_expire_at";

    private final SharedPreferences mPrefs;

    private SpCacheManager(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SpCacheManager getInstance(Context context) {
        return new SpCacheManager(context);
    }

    /** The value, or null when there is none or it expired. */
    public String getString(String key) {
        // A missing expiry reads as 0, and 0 means the value never expires.
        long expireAt = mPrefs.getLong(key + EXPIRE_SUFFIX, 0);
        if (expireAt != 0 && System.currentTimeMillis() >= expireAt) {
            // An expired value is deleted on read, together with its expiry, so the file does not
            // keep it.
            mPrefs.edit().remove(key).remove(key + EXPIRE_SUFFIX).apply();
            return null;
        }
        return mPrefs.getString(key, null);
    }

    /** Keeps the value for seconds from now. */
    public void putWithExpire(String key, String value, int seconds) {
        // seconds * 1000L is computed in long, so large values do not overflow int; 0 or negative
        // seconds make the value expire at once.
        mPrefs.edit().putString(key, value)
                .putLong(key + EXPIRE_SUFFIX, System.currentTimeMillis() + seconds * 1000L).apply();
    }
}
