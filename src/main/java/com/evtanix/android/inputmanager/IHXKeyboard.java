/*
 * The base contract that IHXBaseKeyboard and IHXSystemKeyboard extend: showing for a field,
 * hiding, asking whether it shows, and hearing each show.
 */
package com.evtanix.android.inputmanager;

import android.widget.TextView;

import unnamed.OnShowListener;

/**
 * A keyboard the app shows for an input field (its own keyboards, or the system one).
 */
public interface IHXKeyboard {

    /** Shows the keyboard for the field it types into. */
    void show(TextView field);

    /** Hides the keyboard; true when it was showing. */
    boolean hide();

    boolean isShowing();

    /** Told each time the keyboard shows for a field. */
    void addOnShowListener(OnShowListener listener);
}
