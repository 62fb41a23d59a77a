package com.obrito.lib.core.route.inter;

import com.obrito.lib.core.route.Module;

/** Stand-in for the CRH core SDK's router module: its events and its set-up. */
public interface IRouter {
    Module getModule();

    boolean onEvent(IRouteEvent event);

    void onInit();
}
