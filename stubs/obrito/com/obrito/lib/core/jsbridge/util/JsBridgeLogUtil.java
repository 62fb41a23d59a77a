package com.obrito.lib.core.jsbridge.util;

import android.util.Log;

/** Stand-in for the CRH core SDK's JS bridge log. */
public class JsBridgeLogUtil {
    public static void d(String msg) {
        Log.d("JsBridge", msg);
    }
}
