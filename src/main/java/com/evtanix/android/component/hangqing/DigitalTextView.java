/*
 * Applies the application's figure typeface once, when the view is built, from every constructor.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evtanix.plat.android.HexinApplication;

/**
 * A text view for prices, changes and codes: drawn in the application's figure typeface when it
 * has one, else in the default one.
 */
public class DigitalTextView extends TextView {

    public DigitalTextView(Context context) {
        super(context);
        initTypeface();
    }

    public DigitalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    public DigitalTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTypeface();
    }

    private void initTypeface() {
        HexinApplication application = HexinApplication.getHxApplication();
        // If there is no application object or no typeface, the default typeface stays; a typeface
        // set on the application later does not reach views already built.
        Typeface typeface = application == null ? null : application.getSelfFontTypeFace();
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
