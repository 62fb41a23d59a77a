/*
 * A CheckBox subclass with the three standard view constructors so layouts can inflate it by class
 * name; it adds no behaviour of its own.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The selection mark of a list row: a check box that shows the state of the row that holds it
 * (the row is the Checkable, as AllDynamicGroupsItemView).
 */
public class MarkCheckBox extends CheckBox {

    public MarkCheckBox(Context context) {
        super(context);
    }

    public MarkCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
