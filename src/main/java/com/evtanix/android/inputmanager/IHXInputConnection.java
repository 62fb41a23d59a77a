package com.evtanix.android.inputmanager;

import android.widget.TextView;

/**
 * The link between a keyboard and the field it types into.
 */
public interface IHXInputConnection {

    /** The field the keys go to. */
    TextView getField();
}
