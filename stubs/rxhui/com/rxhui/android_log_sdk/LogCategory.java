package com.rxhui.android_log_sdk;

/** Stand-in for the rxhui log SDK's event categories. */
public enum LogCategory {
    PAGE, EVENT, ERROR
}
