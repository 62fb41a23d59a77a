package com.obrito.lib.core.route;

import android.content.Context;

import com.obrito.lib.core.route.inter.IRouteEvent;
import com.obrito.lib.core.route.inter.IRouter;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the CRH core SDK's router: modules registered once (onInit), events sent to them. */
public class Router {

    private static final List<IRouter> modules = new ArrayList<>();

    public static synchronized void register(IRouter router) {
        for (IRouter r : modules) {
            if (r.getClass() == router.getClass()) {
                return;
            }
        }
        modules.add(router);
        router.onInit();
    }

    /** Sends the event to the modules of its module. */
    public static void send(final Context context, final Module module, final RouteType type, final Object data) {
        IRouteEvent event = new IRouteEvent() {
            public Module getModule() {
                return module;
            }

            public RouteType getType() {
                return type;
            }

            public Object getData() {
                return data;
            }

            public Context getContext() {
                return context;
            }
        };
        List<IRouter> copy;
        synchronized (Router.class) {
            copy = new ArrayList<>(modules);
        }
        for (IRouter r : copy) {
            if (r.getModule() == module) {
                r.onEvent(event);
            }
        }
    }
}
