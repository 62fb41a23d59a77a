/*
 * Picks this card's background from its tag whenever the theme changes, so one layout class serves
 * three kinds of pick.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import unnamed.NameChangeListener;

/**
 * The card of one smart-pick row on the home page. Its tag names the kind of pick ("0" hot spot,
 * "1" form strategy, "2" other), which picks the card's background in the current theme.
 */
public class FirstpageNodeJrrdItemBg extends ConstraintLayout implements NameChangeListener {

    public FirstpageNodeJrrdItemBg(Context context) {
        super(context);
    }

    public FirstpageNodeJrrdItemBg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void notifyThemeChanged() {
        int background;
        // Only the strings "1" and "2" choose other drawables; "0", a missing tag or a tag of
        // another type all get the hot-spot background.
        Object tag = getTag();
        if ("1".equals(tag)) {
            background = R.drawable.firstpage_node_jrrd_item_bg_xt;
        } else if ("2".equals(tag)) {
            background = R.drawable.firstpage_node_jrrd_item_bg_cl;
        } else {
            background = R.drawable.firstpage_node_jrrd_item_bg_rd;
        }
        // ThemeManager maps the base drawable to the current theme's version. This class sets no
        // background before the first notifyThemeChanged.
        setBackgroundResource(ThemeManager.getDrawableRes(getContext(), background));
    }
}
