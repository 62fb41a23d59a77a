/*
 * A STAR Market holdings list with one extra hook that the order form calls when it comes to the
 * front.
 */
package com.evtanix.android.weituo.kcb;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.weituo.component.WeiTuoChicangStockListNew;

/** The holdings under the STAR (科创板) order form: the form's holdings list. */
public class KcbWeiTuoChicangStockListNew extends WeiTuoChicangStockListNew {

    public KcbWeiTuoChicangStockListNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The form came to the front: the list shows replies again and asks for the holdings. */
    public void onForeground() {
        // The flag is set before the request, so it is already in place when the request's answer
        // arrives.
        setonForegroundFlag(true);
        request();
    }
}
