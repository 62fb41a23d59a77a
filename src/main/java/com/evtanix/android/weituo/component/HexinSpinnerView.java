/*
 * A TextView showing the chosen text that can open its choices in a PopupWindow anchored under it.
 * updateSpinner closes any earlier popup, builds a fresh HexinSpinnerExpandView with the items,
 * type and listener, and shows it. dismissPop closes it and drops the reference, so at most one
 * popup per spinner is held.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A spinner: shows the chosen text; updateSpinner drops the list of choices below it
 * (HexinSpinnerExpandView), whose taps go to the page's listener.
 */
public class HexinSpinnerView extends TextView {

    /**
     * The popup currently held, or null when none is open.
     */
    private PopupWindow mPopup;

    public HexinSpinnerView(Context context) {
        super(context);
    }

    public HexinSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateSpinnerText(String text) {
        setText(text);
    }

    /** Drops the list of items below the spinner; a tap calls the listener with this type. */
    public void updateSpinner(String[] items, int type, HexinSpinnerExpandView.OnSpinnerItemClickListener listener) {
        // A null or empty array returns at once, leaving any popup that is already open in place.
        if (items == null || items.length == 0) {
            return;
        }
        // Closing the previous popup first keeps only one list open under the spinner.
        dismissPop();
        HexinSpinnerExpandView list = new HexinSpinnerExpandView(getContext());
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(getContext(), items, type, listener);
        // Width follows the spinner. Before the spinner is laid out, getWidth is 0 and the popup
        // wraps its content instead. The last argument makes the popup focusable.
        mPopup = new PopupWindow(list, getWidth() > 0 ? getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Together with the background set above, a touch outside the popup closes it.
        mPopup.setOutsideTouchable(true);
        mPopup.showAsDropDown(this);
    }

    public void dismissPop() {
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
        // Cleared even when the popup was not showing, so a later call starts from no popup.
        mPopup = null;
    }
}
