/*
 * Behaves exactly like ScrollView. Only the two constructors are declared, including the
 * AttributeSet one that inflating it from a layout needs.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling body of the order form (Transaction): the form, the order book and the holdings
 * below them scroll as one.
 */
public class TransactionScrollView extends ScrollView {

    public TransactionScrollView(Context context) {
        super(context);
    }

    public TransactionScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
