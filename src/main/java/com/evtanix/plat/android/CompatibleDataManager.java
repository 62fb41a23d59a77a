/*
 * Tracks which passport version the app's files and the shared-storage copy were written with,
 * keeping both records in the private preferences file compatible_data. Callers compare
 * getFilesPassportVersion or getSdcardPassportVersion with PASSPORT_VERSION. savePassportVersion
 * records the current version after a passport is written, and clearPassport removes the shared
 * copy and both records, so the next comparison finds nothing.
 */
package com.evtanix.plat.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * Keeps the passport versions apart: the version of the passport in the app's files and of the
 * copy an older install left on the shared storage. A passport made by another version of the
 * app makes the session send its configuration again.
 */
public class CompatibleDataManager {

    /** Version of the quote protocol this build speaks, written with every passport it saves. */
    public static final String PASSPORT_VERSION = "G037.08.55.1.32";
    public static final String SP_NAME = "compatible_data";
    public static final String KEY_FILES_VERSION = "files_passport_version";
    public static final String KEY_SDCARD_VERSION = "sdcard_passport_version";
    public static final String SDCARD_PASSPORT = "passport.dat";

    private final Context context;

    public CompatibleDataManager(Context context) {
        this.context = context;
    }

    /**
     * Null when built without a Context, which turns every method here into a no-op or a null
     * result.
     */
    private SharedPreferences prefs() {
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** Records that the passport in the app's files is of this version. */
    public void savePassportVersion() {
        SharedPreferences sp = prefs();
        if (sp != null) {
            // commit writes synchronously, so the version is on disk when the method returns.
            sp.edit().putString(KEY_FILES_VERSION, PASSPORT_VERSION).commit();
        }
    }

    public String getFilesPassportVersion() {
        SharedPreferences sp = prefs();
        // Null both when nothing was recorded and when there is no Context; callers cannot tell
        // these apart.
        return sp == null ? null : sp.getString(KEY_FILES_VERSION, null);
    }

    public String getSdcardPassportVersion() {
        SharedPreferences sp = prefs();
        return sp == null ? null : sp.getString(KEY_SDCARD_VERSION, null);
    }

    /** Removes the shared-storage copy of the passport and both recorded versions. */
    public void clearPassport() {
        if (context != null) {
            // getExternalFilesDir returns null when shared storage is unavailable; the file step
            // is then skipped, but the preferences below are still cleared.
            File dir = context.getExternalFilesDir(null);
            if (dir != null) {
                File copy = new File(dir, SDCARD_PASSPORT);
                if (copy.exists()) {
                    copy.delete();
                }
            }
        }
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().remove(KEY_FILES_VERSION).remove(KEY_SDCARD_VERSION).commit();
        }
    }
}
