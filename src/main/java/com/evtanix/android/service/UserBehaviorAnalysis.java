package com.evtanix.android.service;

import android.util.Log;

/**
 * Collects user-behaviour records (CBAS). Nothing is shown to the user; the records go to the
 * log.
 */
public class UserBehaviorAnalysis {

    private static final String TAG = "UserBehaviorAnalysis";

    /** The time a record is stamped with: now, in milliseconds. */
    public static long getActimeTime() {
        return System.currentTimeMillis();
    }

    public void saveBehaviorStr(String behavior) {
        Log.d(TAG, "behavior " + behavior);
    }

    public void saveBehavior(String behavior, int type, long time) {
        Log.d(TAG, "behavior " + type + " " + time + " " + behavior);
    }

    public void saveBehavior(String behavior, int type, long time, int firstValue, int secondValue) {
        Log.d(TAG, "behavior " + type + " " + time + " " + behavior + " " + firstValue + "," + secondValue);
    }

    public void saveBehaviorStandard(int type, long time, String behavior) {
        Log.d(TAG, "standard " + type + " " + time + " " + behavior);
    }
}
