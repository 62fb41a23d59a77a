package com.obrito.lib.core.uti;

import android.util.Log;

/** Stand-in for the CRH core SDK's log. */
public class CoreLogUtil {
    public static void e(Throwable e) {
        Log.e("CRHCore", String.valueOf(e), e);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
