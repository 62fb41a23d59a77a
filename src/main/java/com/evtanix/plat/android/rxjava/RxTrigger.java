/*
 * Carries one immutable time, set at construction; nothing else is stored.
 */
package com.evtanix.plat.android.rxjava;

/**
 * One firing of a trigger (RxTriggerManager): the moment a dialog that waited for it is built.
 */
public class RxTrigger {

    public final long time;

    public RxTrigger(long time) {
        this.time = time;
    }
}
