/*
 * Stores each value in the private preferences file expiring_cache, beside a companion key named
 * key + "_expires" that holds its deadline in epoch milliseconds. get compares the clock with that
 * deadline before returning the value. Every getInstance call wraps a new object over the same
 * file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept in the app's settings for a given time: after it they read as null.
 */
public class ExpiringCache {

    private final SharedPreferences mPrefs;

    private ExpiringCache(Context context) {
        mPrefs = context.getSharedPreferences("expiring_cache", Context.MODE_PRIVATE);
    }

    /** The cache of the app's settings file expiring_cache. */
    public static ExpiringCache getInstance(Context context) {
        // The application context is used so the cache never holds on to an activity.
        return new ExpiringCache(context.getApplicationContext());
    }

    /** Keeps value under key for the given seconds. */
    public void put(String key, String value, long seconds) {
        // Example: put("a", "x", 60) at 1 000 000 ms stores the deadline 1 060 000. apply updates
        // memory at once and writes to disk in the background.
        mPrefs.edit().putString(key, value).putLong(key + "_expires", System.currentTimeMillis() + seconds * 1000L).apply();
    }

    /** The value, or null when there is none or its time is over. */
    public String get(String key) {
        // A key never put has no deadline, so the default 0 is always passed and null comes back.
        // Expired entries are not deleted here; only remove drops them.
        if (System.currentTimeMillis() > mPrefs.getLong(key + "_expires", 0L)) {
            return null;
        }
        return mPrefs.getString(key, null);
    }

    public void remove(String key) {
        mPrefs.edit().remove(key).remove(key + "_expires").apply();
    }
}
