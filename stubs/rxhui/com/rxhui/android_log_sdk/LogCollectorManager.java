package com.rxhui.android_log_sdk;

import android.util.Log;

import java.util.Map;

/** Stand-in for the rxhui log SDK's collector (page statistics): writes the events to the log. */
public class LogCollectorManager {

    private static final LogCollectorManager INSTANCE = new LogCollectorManager();

    public static LogCollectorManager sharedInstance() {
        return INSTANCE;
    }

    public void recordInfo(LogCategory category, String event, Map<String, String> params) {
        recordInfo(category, event, false, params);
    }

    public void recordInfo(LogCategory category, String event, boolean immediately, Map<String, String> params) {
        Log.d("rxhui", category + " " + event + " " + params);
    }
}
