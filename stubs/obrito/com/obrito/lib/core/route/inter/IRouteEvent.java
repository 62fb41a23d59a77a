package com.obrito.lib.core.route.inter;

import android.content.Context;

import com.obrito.lib.core.route.Module;
import com.obrito.lib.core.route.RouteType;

/** Stand-in for the CRH core SDK's router event: module, type, data and the context it came from. */
public interface IRouteEvent {
    Module getModule();

    RouteType getType();

    Object getData();

    Context getContext();
}
