/*
 * Each save method only formats its arguments into one debug log line under a fixed tag; nothing
 * is stored or sent. The only state is the last CBAS extension string, kept for getCbasInfo.
 */
package com.evtanix.android.service;

import android.util.Log;

/**
 * Collects user-behaviour records (CBAS). Nothing is shown to the user; the records go to the
 * log.
 */
public class UserBehaviorAnalysis {

    private static final String TAG = "UserBehaviorAnalysis";
    private String mCbasInfo;

    /** The time a record is stamped with: now, in milliseconds. */
    public static long getActimeTime() {
        return System.currentTimeMillis();
    }

    public void saveBehaviorStr(String behavior) {
        Log.d(TAG, "behavior " + behavior);
    }

    public void saveBehavior(String behavior, int type, long time) {
        // For example, type 3 at time 1000 with "open" logs "behavior 3 1000 open".
        Log.d(TAG, "behavior " + type + " " + time + " " + behavior);
    }

    public void saveBehavior(String behavior, int type, long time, int firstValue, int secondValue) {
        // The two extra values are appended joined by a comma, as in "... open 1,2".
        Log.d(TAG, "behavior " + type + " " + time + " " + behavior + " " + firstValue + "," + secondValue);
    }

    public void saveBehaviorStandard(int type, long time, String behavior) {
        Log.d(TAG, "standard " + type + " " + time + " " + behavior);
    }

    /** Keeps the CBAS extension the quote session sent (the star user's statistics settings). */
    public void updateCbasInfo(String cbasInfo) {
        mCbasInfo = cbasInfo;
        Log.d(TAG, "cbas info " + cbasInfo);
    }

    public String getCbasInfo() {
        // Null until updateCbasInfo first runs. Each call replaces the previous value.
        return mCbasInfo;
    }

    /** A key press on a page: type 0 search, 1 back, 2 menu. */
    public void saveKeyDownOperation(int type, String pageId) {
        Log.d(TAG, "key " + type + " " + pageId);
    }
}
