package com.evtanix.android.inputmanager;

import android.widget.TextView;

/**
 * A keyboard the app shows for an input field (its own keyboards, or the system one).
 */
public interface IHXKeyboard {

    /** Shows the keyboard for the field it types into. */
    void show(TextView field);

    /** Hides the keyboard; true when it was showing. */
    boolean hide();

    boolean isShowing();
}
