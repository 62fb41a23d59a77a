/*
 * Process-wide singleton that copies the string values of one SharedPreferences file into a map
 * the first time initConfig runs with an application context. Both methods are synchronized, so
 * concurrent callers share one instance and one load.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtanix.plat.android.HexinApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the dynamic trade menus (the entries the server configures for the trade and OTC home
 * pages): initConfig loads the menus saved on the device ("sp_weituo_firstpage_dynamic", one
 * entry per menu type) into memory, once.
 */
public class DynamicWeiTuoFirstPageManager {

    public static final String SP_NAME = "sp_weituo_firstpage_dynamic";

    private static DynamicWeiTuoFirstPageManager sInstance;

    /** The saved menus, by their key. */
    private final Map<String, String> mCachedData = new HashMap<String, String>();
    private boolean mConfigLoaded;

    public static synchronized DynamicWeiTuoFirstPageManager getInstance() {
        if (sInstance == null) {
            sInstance = new DynamicWeiTuoFirstPageManager();
        }
        return sInstance;
    }

    public synchronized void initConfig() {
        Context context = HexinApplication.getHxApplication();
        // A missing application context leaves mConfigLoaded false, so a later call tries again.
        // Once loaded, calls return at once and later changes to the file are not read.
        if (mConfigLoaded || context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            // Only string values are copied; values of other types in the file are skipped.
            if (entry.getValue() instanceof String) {
                mCachedData.put(entry.getKey(), (String) entry.getValue());
            }
        }
        mConfigLoaded = true;
    }
}
