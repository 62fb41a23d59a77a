/*
 * Decides from two timestamps whether a trade refresh may be sent.
 */
package com.evtanix.android.weituo.yyb;

/**
 * Limits how often a trade page's refresh button asks the trade server again: a refresh within
 * MIN_INTERVAL_MS of the last request is dropped.
 */
public class WtFlagManager {

    public static final long MIN_INTERVAL_MS = 1000;

    /** True when a request at now may go out, the last one having been at lastRequestTime. */
    public boolean canRequest(long now, long lastRequestTime) {
        // Example: with the last request at 5000, a now of 5600 is refused (600 ms) and 6000 is
        // allowed; a now earlier than the last time is allowed.
        return now - lastRequestTime >= MIN_INTERVAL_MS || now < lastRequestTime;
    }
}
