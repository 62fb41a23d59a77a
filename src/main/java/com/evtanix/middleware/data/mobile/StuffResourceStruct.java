/*
 * Wraps one byte array received from the server. The constructor keeps the array it is given and
 * getBuffer returns that same array, so every holder sees any change to it.
 */
package com.evtanix.middleware.data.mobile;

import unnamed.StuffBaseStruct;

/**
 * A reply that carries a raw resource: the bytes of a file or document as the server sent them
 * (for example the protobuf or JSON of the cloud stock-group store).
 */
public class StuffResourceStruct extends StuffBaseStruct {

    private final byte[] mBuffer;

    public StuffResourceStruct(byte[] buffer) {
        this.mBuffer = buffer;
    }

    /** The resource bytes; may be null when the reply carried none. */
    public byte[] getBuffer() {
        return mBuffer;
    }
}
