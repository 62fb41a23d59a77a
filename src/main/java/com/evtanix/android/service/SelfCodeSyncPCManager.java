/*
 * Reads two parallel resource arrays once, when the singleton is first built, and trims them to a
 * common length. After that it hands out copies, so callers cannot change the shared columns.
 */
package com.evtanix.android.service;

import android.content.Context;

import com.evtanix.plat.android.R;

/**
 * The column set of the landscape self-stock table, kept the same as the PC client's: data ids
 * (R.array.selfcode_landscape_dataid) and their heads (R.array.selfcode_landscape_tablenames).
 */
public class SelfCodeSyncPCManager {

    private static SelfCodeSyncPCManager sInstance;

    private final int[] mIds;
    private final String[] mHeads;

    private SelfCodeSyncPCManager(Context context) {
        int[] ids = context.getResources().getIntArray(R.array.selfcode_landscape_dataid);
        String[] heads = context.getResources().getStringArray(R.array.selfcode_landscape_tablenames);
        // Only columns that have both an id and a head are kept.
        int count = Math.min(ids.length, heads.length);
        // With 12 ids and 10 heads, count is 10 and the last two ids are dropped.
        mIds = new int[count];
        mHeads = new String[count];
        System.arraycopy(ids, 0, mIds, 0, count);
        System.arraycopy(heads, 0, mHeads, 0, count);
    }

    public static synchronized SelfCodeSyncPCManager getInstance(Context context) {
        if (sInstance == null) {
            // The application context is used so the singleton does not hold an Activity. The
            // arrays are read only here, so later resource changes are not seen.
            sInstance = new SelfCodeSyncPCManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    /** The column data ids, in display order (a copy). */
    public int[] getIds() {
        return mIds.clone();
    }

    /** The column heads, one per id (a copy). */
    public String[] getHeads() {
        return mHeads.clone();
    }
}
