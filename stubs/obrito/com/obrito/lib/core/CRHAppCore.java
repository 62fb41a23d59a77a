package com.obrito.lib.core;

import android.content.Context;

/** Stand-in for the CRH core SDK's holder of the application context. */
public class CRHAppCore {

    private static Context application;

    public static void setApplication(Context context) {
        application = context.getApplicationContext();
    }

    public static Context getApplication() {
        return application;
    }
}
