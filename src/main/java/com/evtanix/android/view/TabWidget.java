/*
 * Builds one TextView cell per TabBarItem in a horizontal LinearLayout and keeps them in a list
 * whose positions match the item positions. Selection is a single index that applyTheme turns into
 * the selected state and text colour of every cell. applyTheme reads the colours from ThemeManager
 * each time it runs, so setTabItems, setSelected, a theme change and attaching to a window all
 * repaint the cells the same way. The bar registers with ThemeManager only while attached.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.TabBarItem;
import unnamed.ThemeChangeListener;

/**
 * The bottom tab bar: one labelled cell per tab stack, the selected one highlighted. A tapped
 * cell is reported to the OnTabSelectedListener, which switches the tab and then selects it here;
 * without a listener the cell is selected at once.
 */
public class TabWidget extends LinearLayout implements ThemeChangeListener {

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    /**
     * Holds every cell, hidden ones included, so cell i always belongs to item i and to tab index
     * i.
     */
    private final List<TextView> mCells = new ArrayList<TextView>();
    /**
     * -1 means no cell is highlighted.
     */
    private int mSelectedIndex = -1;
    private OnTabSelectedListener mOnTabSelectedListener;

    public TabWidget(Context context) {
        super(context);
        init();
    }

    public TabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        applyTheme();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mOnTabSelectedListener = listener;
    }

    /**
     * Builds one cell per item, in order; a null list empties the bar. The picture name is a
     * drawable resource name and shows above the title when the drawable exists.
     */
    public void setTabItems(List<TabBarItem> items) {
        removeAllViews();
        mCells.clear();
        // A new item list starts with nothing highlighted; the caller must call setSelected again.
        mSelectedIndex = -1;
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            TabBarItem item = items.get(i);
            TextView cell = createCell(item, i);
            // A stack without a title (the temporary stack) has no tab on the bar.
            if (item == null || TextUtils.isEmpty(item.getTitle())) {
                cell.setVisibility(GONE);
            }
            mCells.add(cell);
            // With width 0 and weight 1, the visible cells share the bar's width equally. A GONE
            // cell takes no space, so four items with one untitled share the width three ways.
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Colours the new cells, which were created without theme colours.
        applyTheme();
    }

    private TextView createCell(TabBarItem item, final int index) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setSingleLine(true);
        cell.setEllipsize(TextUtils.TruncateAt.END);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        cell.setText(item == null || item.getTitle() == null ? "" : item.getTitle());
        int picRes = 0;
        if (item != null && !TextUtils.isEmpty(item.getPicName())) {
            // getIdentifier returns 0 when no drawable has that name, and then the cell shows no
            // picture.
            picRes = getResources().getIdentifier(item.getPicName(), "drawable",
                    getContext().getPackageName());
        }
        if (picRes != 0) {
            cell.setCompoundDrawablesWithIntrinsicBounds(0, picRes, 0, 0);
        }
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTabSelectedListener != null) {
                    // The listener only gets the index; the highlight moves when the listener
                    // calls setSelected.
                    mOnTabSelectedListener.onTabSelected(index);
                } else {
                    setSelected(index);
                }
            }
        });
        return cell;
    }

    /**
     * Highlights the cell at index; an index out of range clears the highlight.
     */
    public void setSelected(int index) {
        // With 4 cells, setSelected(4) or setSelected(-2) store -1, and every cell takes the
        // normal colour.
        mSelectedIndex = index >= 0 && index < mCells.size() ? index : -1;
        applyTheme();
    }

    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        int selectedColor = ThemeManager.getColor(getContext(), R.color.titlebar_background_color);
        int normalColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
        for (int i = 0; i < mCells.size(); i++) {
            TextView cell = mCells.get(i);
            boolean selected = i == mSelectedIndex;
            // Sets each cell's selected state as well as its colour, so a state-dependent cell
            // background follows the highlight too.
            cell.setSelected(selected);
            cell.setTextColor(selected ? selectedColor : normalColor);
        }
    }

    @Override
    public void notifyThemeChanged() {
        applyTheme();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeManager.addThemeChangeListener(this);
        // Repaints on attach so a theme switched while the bar was detached is picked up.
        applyTheme();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs the add in onAttachedToWindow, so the bar hears theme changes only while attached.
        ThemeManager.removeThemeChangeListener(this);
    }
}
