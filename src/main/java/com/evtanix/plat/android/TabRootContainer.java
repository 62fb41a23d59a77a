/*
 * Tab root layout with no container behaviour of its own. The foreground, background and remove
 * callbacks do nothing, it supplies no title struct, and it always asks for the bottom bar to stay
 * visible.
 */
package com.evtanix.plat.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.ComponentContainer;
import unnamed.TitleStruct;

/**
 * Stand-in root of a tab whose page view joins with a later part of the program: it keeps the
 * tab bar shown under the page and lets the page node give the title.
 */
public class TabRootContainer extends LinearLayout implements ComponentContainer {

    public TabRootContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public TitleStruct getTitleStruct() {
        return null;
    }

    @Override
    public boolean getBottomVisiable() {
        // Constant true, so the bottom bar stays shown whenever this root is on screen.
        return true;
    }
}
