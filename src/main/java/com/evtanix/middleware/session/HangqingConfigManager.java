/*
 * Reads settings from a private SharedPreferences file; with a null context every read gives null
 * or an empty text.
 */
package com.evtanix.middleware.session;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.TreeMap;

/**
 * The quote session's settings (such as the broker id "qsid"), kept in a SharedPreferences file
 * of their own.
 */
public class HangqingConfigManager {

    public static final String PREFS_NAME = "hangqing_config";

    private final SharedPreferences mPrefs;

    public HangqingConfigManager(Context context) {
        // The application context is used when there is one; otherwise the given context opens the
        // file.
        mPrefs = context == null ? null
                : context.getApplicationContext() != null
                        ? context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                        : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The stored value, or null when the key is not set. */
    public String getString(String key) {
        if (mPrefs == null || key == null) {
            return null;
        }
        return mPrefs.getString(key, null);
    }

    /** Every setting as "key=value" lines (sorted by key); "" when there are none. */
    public String getAllAsText() {
        StringBuilder text = new StringBuilder();
        if (mPrefs != null) {
            // Copying into a TreeMap sorts by key: keys b=2 and a=1 give "a=1\r\nb=2\r\n".
            for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(mPrefs.getAll()).entrySet()) {
                text.append(entry.getKey()).append('=').append(entry.getValue()).append("\r\n");
            }
        }
        return text.toString();
    }
}
