/*
 * Two static calls that pass their arguments unchanged to PrefsHelper to write or read an int in
 * the named file.
 */
package unnamed;

import android.content.Context;

/**
 * Values in a named preferences file, under the name some pages use (PrefsHelper does the work).
 */
public class SharedPreferencesTools {

    public static void saveInt(Context context, String fileName, String key, int value) {
        PrefsHelper.saveInt(context, fileName, key, value);
    }

    public static int getInt(Context context, String fileName, String key, int defaultValue) {
        return PrefsHelper.getInt(context, fileName, key, defaultValue);
    }
}
