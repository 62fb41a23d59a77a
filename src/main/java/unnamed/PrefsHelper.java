/*
 * Static wrappers over Android SharedPreferences. Every method resolves a preferences file through
 * prefs, falling back to the application object when no context is given. It then reads with a
 * default or writes with a synchronous commit. The put and Default variants only call on into the
 * save and get methods or prefs, so all paths share the same null handling: with no usable context
 * or file name, reads return their default and writes do nothing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtanix.plat.android.HexinApplication;

/**
 * Reads and writes values in named SharedPreferences files. The "Default" forms use the
 * application context.
 */
public class PrefsHelper {

    /**
     * Returns null instead of throwing when neither the given context nor the application object
     * is available, or when fileName is null; every caller checks for null before use.
     */
    private static SharedPreferences prefs(Context context, String fileName) {
        Context ctx = context != null ? context : HexinApplication.getHxApplication();
        if (ctx == null || fileName == null) {
            return null;
        }
        // MODE_PRIVATE keeps the file to this app's own user id.
        return ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String fileName, String key, int defaultValue) {
        SharedPreferences sp = prefs(context, fileName);
        // Example: with no context and no application object, getInt(null, "f", "k", 5) returns 5
        // without touching storage.
        return sp == null ? defaultValue : sp.getInt(key, defaultValue);
    }

    /** Writes an int (the trade pages' name for saveInt). */
    public static void putInt(Context context, String fileName, String key, int value) {
        // Calls saveInt, so the write and its null handling are the same.
        saveInt(context, fileName, key, value);
    }

    public static void putBoolean(Context context, String fileName, String key, boolean value) {
        SharedPreferences sp = prefs(context, fileName);
        if (sp != null) {
            // commit writes synchronously, so the calling thread waits until the file is written.
            sp.edit().putBoolean(key, value).commit();
        }
    }

    public static boolean getBoolean(Context context, String fileName, String key, boolean defaultValue) {
        SharedPreferences sp = prefs(context, fileName);
        return sp == null ? defaultValue : sp.getBoolean(key, defaultValue);
    }

    public static void saveInt(Context context, String fileName, String key, int value) {
        SharedPreferences sp = prefs(context, fileName);
        if (sp != null) {
            sp.edit().putInt(key, value).commit();
        }
    }

    public static int getDefaultInt(String fileName, String key, int defaultValue) {
        // A null context makes prefs use the application object.
        return getInt(null, fileName, key, defaultValue);
    }

    public static void saveDefaultInt(String fileName, String key, int value) {
        // Same steps as saveInt with a null context.
        SharedPreferences sp = prefs(null, fileName);
        if (sp != null) {
            sp.edit().putInt(key, value).commit();
        }
    }

    public static boolean getDefaultBoolean(String fileName, String key, boolean defaultValue) {
        return getBoolean(null, fileName, key, defaultValue);
    }

    public static void saveDefaultBoolean(String fileName, String key, boolean value) {
        SharedPreferences sp = prefs(null, fileName);
        if (sp != null) {
            sp.edit().putBoolean(key, value).commit();
        }
    }

    /** The stored text, or null when none is stored. */
    public static String getString(Context context, String fileName, String key) {
        SharedPreferences sp = prefs(context, fileName);
        // A missing key and missing preferences both come back as null, so callers cannot tell
        // them apart.
        return sp == null ? null : sp.getString(key, null);
    }

    public static void saveString(Context context, String fileName, String key, String value) {
        SharedPreferences sp = prefs(context, fileName);
        if (sp != null) {
            sp.edit().putString(key, value).commit();
        }
    }

    /** The stored text of the application's preferences, or null when none is stored. */
    public static String getDefaultString(String fileName, String key) {
        return getString(null, fileName, key);
    }

    public static void saveDefaultString(String fileName, String key, String value) {
        saveString(null, fileName, key, value);
    }

    public static void putString(Context context, String fileName, String key, String value) {
        // Calls saveString, so behaviour is identical.
        saveString(context, fileName, key, value);
    }

    /** The stored number, or 0 when none is stored. */
    public static long getLong(Context context, String fileName, String key) {
        SharedPreferences sp = prefs(context, fileName);
        // 0 is both the missing-key value and a storable number, so a stored 0 looks like no
        // entry.
        return sp == null ? 0L : sp.getLong(key, 0L);
    }

    public static void saveLong(Context context, String fileName, String key, long value) {
        SharedPreferences sp = prefs(context, fileName);
        if (sp != null) {
            sp.edit().putLong(key, value).commit();
        }
    }
}
