/*
 * Holds one of four int states in a volatile field, so a change written on the reader thread is
 * seen by other threads without a lock.
 */
package com.evtanix.push.optimize;

/**
 * The push connection's state as the push service sees it.
 */
public class PushServiceState {

    public static final int IDLE = 0;
    public static final int CONNECTING = 1;
    public static final int CONNECTED = 2;
    public static final int DISCONNECTED = 3;

    private volatile int state;

    /** Starts idle. */
    public void init() {
        state = IDLE;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
