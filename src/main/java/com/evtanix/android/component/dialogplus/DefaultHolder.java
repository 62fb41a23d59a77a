/*
 * Wraps one view for DialogPlus, which uses it as the panel content whenever the builder has no
 * list holder.
 */
package com.evtanix.android.component.dialogplus;

import android.view.View;

/**
 * The content of a DialogPlus: one view, shown as it is.
 */
public class DefaultHolder {

    private final View contentView;

    public DefaultHolder(View contentView) {
        this.contentView = contentView;
    }

    public View getView() {
        return contentView;
    }
}
