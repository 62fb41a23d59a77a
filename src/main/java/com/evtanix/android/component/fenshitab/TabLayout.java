/*
 * A horizontal strip whose children act as tabs. onFinishInflate gives each child a tap listener
 * that calls setSelectedIndex with that child's index, and setSelectedIndex marks only the
 * matching child as selected. getCbasId reads the tag of the selected child. The Component
 * callbacks are all empty.
 */
package com.evtanix.android.component.fenshitab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;

import unnamed.RuntimeParam;

/**
 * Tab strip of the intraday chart page (e.g. today / five days). Each child view is one tab and
 * carries its CBAS id as its tag (android:tag); a tap selects the tab. Page reads the selected
 * tab's id for its CBAS id.
 */
public class TabLayout extends LinearLayout implements Component {
    /**
     * Starts at 0, so the first child is selected after inflation.
     */
    public int selectedIndex = 0;

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Only children present when inflation ends get a listener; the index is copied into a
        // final local for the listener to capture.
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedIndex(index);
                }
            });
        }
        setSelectedIndex(selectedIndex);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            // An index outside the children, e.g. -1, leaves every tab unselected.
            getChildAt(i).setSelected(i == index);
        }
    }

    /**
     * The CBAS id of the selected tab, or null when it has none.
     */
    public String getCbasId() {
        if (selectedIndex < 0 || selectedIndex >= getChildCount()) {
            return null;
        }
        Object tag = getChildAt(selectedIndex).getTag();
        // The tag becomes text through toString, so a tag that is not a string gives its string
        // form.
        return tag == null ? null : tag.toString();
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onPageFinishInflate(HXUIController controller) {
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
    }

    @Override
    public int OnNotifyProcess(String content) {
        return 0;
    }
}
