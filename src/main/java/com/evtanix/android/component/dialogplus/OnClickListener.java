/*
 * Callback that receives the showing dialog and the tapped header or footer view.
 */
package com.evtanix.android.component.dialogplus;

import android.view.View;

/**
 * A tap on the header or footer of a DialogPlus list.
 */
public interface OnClickListener {
    void onClick(DialogPlus dialog, View view);
}
