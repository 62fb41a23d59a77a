/*
 * Filters Switch's checked-change callback through mByUser, a flag raised only while onTouchEvent
 * or performClick runs. OnChangedListener therefore hears user toggles and not programmatic
 * setChecked calls.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * An on/off switch whose listener hears the user's taps and drags only: setChecked from code (a list
 * binding its rows) tells nobody.
 */
public class HXSwitchButtonNew extends Switch {

    /** Told when the user turns the switch. */
    public interface OnChangedListener {
        void OnChanged(HXSwitchButtonNew switchButton, boolean checkState);
    }

    private OnChangedListener mListener;
    private boolean mByUser;

    public HXSwitchButtonNew(Context context) {
        this(context, null);
    }

    public HXSwitchButtonNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The forwarding listener uses the framework's own slot, so a later
        // setOnCheckedChangeListener call would replace it and silence OnChangedListener.
        super.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mByUser && mListener != null) {
                    mListener.OnChanged(HXSwitchButtonNew.this, isChecked);
                }
            }
        });
    }

    public void setOnChangedListener(OnChangedListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A drag release toggles the switch inside onTouchEvent, while a tap toggles later in
        // performClick, so both need the flag.
        mByUser = true;
        try {
            return super.onTouchEvent(ev);
        } finally {
            // finally clears the flag even when super throws.
            mByUser = false;
        }
    }

    @Override
    public boolean performClick() {
        mByUser = true;
        try {
            return super.performClick();
        } finally {
            mByUser = false;
        }
    }
}
