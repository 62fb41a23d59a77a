package com.obrito.lib.core.route;

/** Stand-in for the CRH core SDK's router modules. */
public enum Module {
    AnyChat, Core
}
