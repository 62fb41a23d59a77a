package com.torvora.app.sjkh.sdk;

import android.app.Application;

import com.obrito.lib.core.route.Router;
import com.obrito.module.anychat.AnyChatManager;
import com.obrito.module.anychat.AnychatModule;

/**
 * Stand-in for the CRH account-opening SDK's module: initialised once with the app, it sets up
 * the CRH core and registers the bundled video-witness module (AnyChat) with the router.
 */
public class CRHModule {

    private static final CRHModule INSTANCE = new CRHModule();

    private Application application;

    public static CRHModule getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
        AnyChatManager.getInstance().init(application);
        Router.register(new AnychatModule());
    }

    public Application getApplication() {
        return application;
    }

    public boolean isInit() {
        return application != null;
    }
}
