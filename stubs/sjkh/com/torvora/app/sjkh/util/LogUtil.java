package com.torvora.app.sjkh.util;

import android.util.Log;

/** Stand-in for the CRH account-opening SDK's log helper. */
public class LogUtil {

    public static void d(String message) {
        Log.d("sjkh", message);
    }
}
