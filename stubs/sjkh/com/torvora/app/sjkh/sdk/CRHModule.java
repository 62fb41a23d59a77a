package com.torvora.app.sjkh.sdk;

import android.app.Application;

/**
 * Stand-in for the CRH account-opening SDK's module: initialised once with the app; the SDK's
 * screens read the application from it.
 */
public class CRHModule {

    private static final CRHModule INSTANCE = new CRHModule();

    private Application application;

    public static CRHModule getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public boolean isInit() {
        return application != null;
    }
}
