/*
 * Declares a checked exception with a fixed message and no cause, so any method that throws it
 * must declare or catch it.
 */
package com.evtanix.android.component.stockgroup.dynamicgroup.throwable;

/**
 * Thrown when the stock-group cache lacks the dynamic-group part (the group list or the query
 * map), so the cache cannot be restored and has to be downloaded again.
 */
public class NoDynamicGroupCacheThrowable extends Exception {

    public NoDynamicGroupCacheThrowable() {
        super("no dynamic group cache");
    }
}
