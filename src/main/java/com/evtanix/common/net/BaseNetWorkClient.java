/*
 * Gives clients that are not pages an instance id by asking HexinUtils on each call, and leaves
 * request empty for subclasses.
 */
package com.evtanix.common.net;

import com.evtanix.util.HexinUtils;

import unnamed.ComponentLifecycle;

/**
 * A client of the quote server that is not a page: it registers itself for an instance id when
 * it sends, and gets the reply in receive.
 */
public abstract class BaseNetWorkClient implements ComponentLifecycle {

    /** The instance id the reply comes back under (this client registered); -1 when full. */
    public int getInstanceid() {
        return HexinUtils.getInstanceid(this);
    }

    @Override
    public void request() {
    }
}
