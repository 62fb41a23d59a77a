/*
 * CheckBox that plays the standard click sound itself when the base performClick reports the click
 * unhandled, so clicks with no listener still give audible feedback.
 */
package com.evtanix.imagepickerlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.widget.CheckBox;

public class SuperCheckBox extends CheckBox {

    public SuperCheckBox(Context context) {
        super(context);
    }

    public SuperCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        // The base call toggles the checked state and runs any click listener before the sound is
        // decided.
        final boolean handled = super.performClick();
        if (!handled) {
            //若未被调用，则当click事件被触发时，产生来自父控件本身的音效
           playSoundEffect(SoundEffectConstants.CLICK);
        }
        return handled;
    }
}
