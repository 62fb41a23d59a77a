package com.solneria.core;

import java.util.Map;

/**
 * Stand-in for the JH wealth web SDK's (金汇理财) event listener: the container passes the page's
 * events that the app handles ("login", "risk") with their data.
 */
public interface JHWebViewConnectJSListener {
    void onConnectListener(String eventType, Map<String, Object> eventData);
}
