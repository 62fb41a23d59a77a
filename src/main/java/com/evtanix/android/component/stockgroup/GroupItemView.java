/*
 * Group tile that stores its checked state for Checkable-aware containers and mirrors that state
 * into the view's selected state.
 */
package com.evtanix.android.component.stockgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

/**
 * One group tile of the "edit its groups" dialog: the group's name and a check mark; checked
 * when the stock is (to be) in the group.
 */
public class GroupItemView extends RelativeLayout implements Checkable {

    private boolean checked;

    public GroupItemView(Context context) {
        super(context);
    }

    public GroupItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The group name as a tile shows it (BlockInfo's short name is cut already); "" for none. */
    public static String getDisplayedBKName(String name) {
        return name == null ? "" : name;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // Mirroring into the selected state lets state_selected drawables and child views redraw,
        // because the checked field alone changes nothing on screen.
        setSelected(checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
