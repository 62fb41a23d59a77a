/*
 * Only the setDigits override changes; it returns MoneyValueFilter, so chained calls keep the
 * subtype.
 */
package com.evtanix.util;

/**
 * The decimal input filter under the name some pages give it: the same filter as
 * DecimalInputFilter (digits and one point, at most setDigits digits after the point).
 */
public class MoneyValueFilter extends DecimalInputFilter {
    public static final String TAG = "MoneyValueFilter";

    public MoneyValueFilter() {
        super();
    }

    @Override
    public MoneyValueFilter setDigits(int digits) {
        super.setDigits(digits);
        return this;
    }
}
