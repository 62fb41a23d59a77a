/*
 * Forwards each message to the PushReceiveAction singleton and returns its result unchanged, so
 * that class alone decides whether the push was handled.
 */
package com.evtanix.android.service.push;

import unnamed.PushActionHandler;
import unnamed.PushMessage2;

/**
 * The app's processor of arriving pushes (IPush.Config.setProcessor): the messages go to
 * PushReceiveAction, which de-duplicates, saves and shows them.
 */
public class HexinPushProcessor implements PushActionHandler {

    @Override
    public boolean process(PushMessage2 message) {
        return PushReceiveAction.getInstance().process(message);
    }
}
