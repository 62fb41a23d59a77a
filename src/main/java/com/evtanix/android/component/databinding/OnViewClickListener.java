/*
 * Adds no members to View.OnClickListener, so any implementation is also a plain click listener.
 */
package com.evtanix.android.component.databinding;

import android.view.View;

public interface OnViewClickListener extends View.OnClickListener {
}
