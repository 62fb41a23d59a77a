/*
 * Lays out one equal-width TextView per name and marks one as selected. A tap dismisses any
 * drop-down, then reports the tapped item's index to the listener unless that item is already
 * selected. The bar does not move the selection itself, so pageQueueFocusPageChange must be called
 * to show a pick.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar of text items of which one is selected; a tap on another item tells the listener the
 * item's index (postEvent). Subclasses build the items their own way (onInitItem) and restyle the
 * selection (pageQueueFocusPageChange).
 */
public class ParamSettingToolBar extends LinearLayout implements View.OnClickListener {

    /** Told the index of the item a user picked. */
    public interface OnParamSettingListener {
        void onParamSetting(ParamSettingToolBar toolBar, int index);
    }

    public String[] itemNames;
    public List<TextView> itemList;
    public TextView lastSelect;
    public int selectBottonBarColor;
    /** Height of an item's underline, in pixels. */
    public int bottomBarHeight;
    public int itemPaddingBottom;
    /** Text sizes of the items and of the selected item, in pixels. */
    public float textSize;
    public float textLargeSize;
    /** The drop-down list of the items that do not fit, while it shows. */
    public PopupWindow dropDown;
    public OnParamSettingListener listener;

    public ParamSettingToolBar(Context context) {
        super(context);
        init();
    }

    public ParamSettingToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        // Example: at density 3 the underline is 6 px.
        bottomBarHeight = (int) (2 * density);
        itemPaddingBottom = 0;
        // Converted from sp, so the sizes follow the user's font scale: 15 sp at scale 3 is 45 px.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        textLargeSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics());
    }

    public void setOnParamSettingListener(OnParamSettingListener listener) {
        this.listener = listener;
    }

    /** Shows these items, the first selected. */
    public void initToolBarModel(String[] bars) {
        // The array is kept, not copied; onInitItem reads it on every rebuild.
        itemNames = bars;
        onInitItem(0);
    }

    /** Builds one text item a name, the item at defaultIndex selected. */
    public void onInitItem(int defaultIndex) {
        // A rebuild drops every old item view and the old list, so the old views no longer map to
        // an index.
        removeAllViews();
        itemList = new ArrayList<TextView>();
        for (int i = 0; itemNames != null && i < itemNames.length; i++) {
            TextView tv = new TextView(getContext());
            tv.setText(itemNames[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener(this);
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            itemList.add(tv);
        }
        // from and width are not read by this implementation; an out-of-range defaultIndex leaves
        // no item selected.
        pageQueueFocusPageChange(-1, 0, defaultIndex);
    }

    /** Selects the item at position. */
    public void pageQueueFocusPageChange(int from, int width, int position) {
        // Cleared first so lastSelect is null when position matches no item; a tap on any item
        // then reports it.
        lastSelect = null;
        for (int i = 0; itemList != null && i < itemList.size(); i++) {
            itemList.get(i).setSelected(i == position);
            if (i == position) {
                lastSelect = itemList.get(i);
            }
        }
    }

    public void dismissDropDown() {
        if (dropDown != null && dropDown.isShowing()) {
            dropDown.dismiss();
        }
    }

    /** Tells the listener that the item at index was picked. */
    public void postEvent(int index) {
        if (listener != null && index >= 0) {
            listener.onParamSetting(this, index);
        }
    }

    @Override
    public void onClick(View v) {
        dismissDropDown();
        // Example: items A, B, C with B selected; a tap on C posts 2, and B stays selected until
        // the listener or a subclass selects 2. indexOf gives -1 for a view not in itemList, which
        // postEvent drops.
        if (v != lastSelect && itemList != null) {
            postEvent(itemList.indexOf(v));
        }
    }
}
