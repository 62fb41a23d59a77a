/*
 * Holds the bridge's handler table, filled once by the static block when the class loads. It maps
 * names to class names as strings, so a new handler needs both its class and a line here.
 */
package com.evtanix.android.webviewjsinterface;

import java.util.HashMap;
import java.util.Map;

/**
 * The native handlers web pages may call through the JS bridge: handler name to the class that
 * serves it (a JavaScriptInterface with a public no-argument constructor).
 */
public class JavaScriptInterfaceFactory {

    public static final Map<String, String> mJavaScriptInterfaces = new HashMap<String, String>();

    static {
        mJavaScriptInterfaces.put("getAppInfo", AppInfoInterface.class.getName());
        mJavaScriptInterfaces.put("closeWebView", CloseWebViewInterface.class.getName());
    }
}
