/*
 * Adds to the base keyboard contract the layout events of the system input method, which go to
 * ImeLayoutMonitor.Listener callbacks added and removed here.
 */
package com.evtanix.android.inputmanager;

import unnamed.ImeLayoutMonitor;

/**
 * A keyboard that types through the system input method: it tells when the system keyboard shows
 * or hides.
 */
public interface IHXSystemKeyboard extends IHXKeyboard {

    void addKeyboardEventListener(ImeLayoutMonitor.Listener listener);

    void removeKeyboardEventListener(ImeLayoutMonitor.Listener listener);
}
