/*
 * Callback that receives the dialog together with the tapped row's item from the adapter, its view
 * and its position.
 */
package com.evtanix.android.component.dialogplus;

import android.view.View;

/**
 * A tap on a row of a DialogPlus list: the adapter's item, the row's view and position.
 */
public interface OnItemClickListener {
    void onItemClick(DialogPlus dialog, Object item, View view, int position);
}
