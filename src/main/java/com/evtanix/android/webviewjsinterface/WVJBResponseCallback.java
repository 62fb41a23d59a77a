/*
 * Generic callback that receives a page's answer, typed by T.
 */
package com.evtanix.android.webviewjsinterface;

/**
 * Told the answer of a web page to a call the app made through the JS bridge.
 */
public interface WVJBResponseCallback<T> {

    void onResult(T data);
}
