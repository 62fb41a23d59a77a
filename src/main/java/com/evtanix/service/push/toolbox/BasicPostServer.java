package com.evtanix.service.push.toolbox;

import android.content.Context;

/**
 * The app's side of the push server: the SDK calls register when the push server has named the
 * device (its push code), and received when a message has arrived.
 */
public abstract class BasicPostServer {

    /**
     * @param pushCode   the device's name on the push server
     * @param phoneType  the kind of push channel ("android": the SDK's own connection)
     * @param notifyFlag "1" to receive messages for the signed-in user, "0" to stop
     */
    public abstract void register(Context context, String pushCode, String phoneType, String notifyFlag);

    /** A message with this id arrived (off the main thread). */
    public abstract void received(Context context, String msgId);
}
