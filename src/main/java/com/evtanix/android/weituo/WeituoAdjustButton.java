/*
 * A TextView that shows "+" or "-" centred and takes the buy or sale colour when
 * initTransationTheme runs. The flags are plain public fields. setAdd changes the text at once.
 * setBuy changes nothing on screen until initTransationTheme is called again.
 */
package com.evtanix.android.weituo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/**
 * The "-" and "+" buttons beside the order form's price and volume fields, in the colour of the
 * page: red on the buy page, blue on the sale page.
 */
public class WeituoAdjustButton extends TextView {

    /**
     * Read only by initTransationTheme: true picks the buy colour, false the sale colour.
     */
    public boolean isBuy = true;
    public boolean isAdd = true;

    public WeituoAdjustButton(Context context) {
        super(context);
        init();
    }

    public WeituoAdjustButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        // isAdd still holds its initial true here, so every new button starts as "+" until
        // setAdd(false) is called.
        setText(isAdd ? "+" : "-");
    }

    public void setBuy(boolean isBuy) {
        this.isBuy = isBuy;
    }

    /** True: the button adds (shows "+"); false: it takes away ("-"). */
    public void setAdd(boolean isAdd) {
        this.isAdd = isAdd;
        setText(isAdd ? "+" : "-");
    }

    /** Colours the button for the page: the page's colour on a plain key background. */
    public void initTransationTheme() {
        // The colour and the background are looked up once through ThemeManager. After a theme or
        // page switch they stay as they were until this is called again.
        setTextColor(ThemeManager.getColor(getContext(), isBuy ? R.color.wt_buy_color : R.color.wt_sale_color));
        setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.key_drawable_bg));
    }
}
