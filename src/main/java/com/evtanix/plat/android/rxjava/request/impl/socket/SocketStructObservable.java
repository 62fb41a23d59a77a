/*
 * Socket observable whose result is the raw StuffBaseStruct, because formatImpl returns its input
 * unchanged when no StructFormatter is set.
 */
package com.evtanix.plat.android.rxjava.request.impl.socket;

import unnamed.StuffBaseStruct;

/**
 * @desc socket结构
 */
public class SocketStructObservable extends SocketBaseObservable<StuffBaseStruct> {

    public SocketStructObservable() {
    }

    @Override
    public StuffBaseStruct formatImpl(StuffBaseStruct baseStruct) {
        return baseStruct;
    }
}
