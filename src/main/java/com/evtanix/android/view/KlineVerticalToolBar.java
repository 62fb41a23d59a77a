/*
 * A LinearLayout fixed to vertical: both constructors set the orientation after the superclass has
 * read the attributes, so an orientation given in the layout file is overridden.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The vertical tool bar beside the K-line chart; its buttons are laid out in the layout file.
 * GuideManager finds it by R.id.verticaltoolbar to place its guides.
 */
public class KlineVerticalToolBar extends LinearLayout {

    public KlineVerticalToolBar(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public KlineVerticalToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
