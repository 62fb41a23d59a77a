package com.obrito.lib.core.route;

/** Stand-in for the CRH core SDK's router event types. */
public enum RouteType {
    OPEN_ANYCHAT_PLUNGIN
}
