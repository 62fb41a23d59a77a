/*
 * The constructor registers the task, so its id exists from the start; replies arrive through
 * receive and go to whichever DataReceiver2 is registered at that moment. Callers register the
 * handler before the request goes out and call onRemove when they are done.
 */
package com.evtanix.common.net;

import com.evtanix.exception.QueueFullException;

import unnamed.ComponentLifecycle;
import unnamed.DataReceiver2;
import unnamed.Logger3;
import unnamed.RequestManager;
import unnamed.StuffBaseStruct;

/**
 * A request client that is its own registration: it registers with RequestManager when it is
 * made, sends its request under that instance id, and hands each reply to the data handler
 * registered with it (registerDataHandleDelegat). It stays registered until onRemove().
 */
public class NetWorkClientTask implements ComponentLifecycle {

    public static final String TAG = "NetWorkClientTask";

    /** Kind of data handler this task feeds: 0 plain replies, 1 session (auth) replies. */
    public static final int DATA_HANDLE_TYPE_NORMAL = 0;
    public static final int DATA_HANDLE_TYPE_AUTH = 1;

    /**
     * Stays -1 when registration fails because the queue is full.
     */
    public int instanceId = -1;
    public DataReceiver2 dataHandleDelegate;

    public NetWorkClientTask() {
        try {
            instanceId = RequestManager.register(this);
        } catch (QueueFullException e) {
            // The failure is only logged; the task is still built, with instanceId -1.
            Logger3.error(TAG, "no instance id: " + e.getMessage());
        }
    }

    public int getInstanceId() {
        return instanceId;
    }

    /** Sends the request; the subclass says what it asks for. */
    @Override
    public void request() {
    }

    /** A reply for this task: goes to the registered data handler. */
    @Override
    public void receive(StuffBaseStruct struct) {
        // Read once into a local, so a handler swapped or cleared meanwhile does not affect this
        // call; with no handler the reply is dropped.
        DataReceiver2 delegate = dataHandleDelegate;
        if (delegate != null) {
            delegate.receiveData(struct, this);
        }
    }

    public void registerDataHandleDelegat(DataReceiver2 delegate) {
        dataHandleDelegate = delegate;
    }

    public int getDataHandleType() {
        // Always NORMAL in this class.
        return DATA_HANDLE_TYPE_NORMAL;
    }

    /** Ends the registration; later replies to this task are dropped. */
    public void onRemove() {
        RequestManager.unregister(this);
    }
}
