/*
 * Filters input for an editable field so that it keeps only unsigned digits and one decimal point,
 * with a cap on the digits after the point. The platform digit filter runs first; the rules here
 * then reject an edit by returning an empty string or accept it by returning the kept text.
 */
package com.evtanix.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

public class DecimalInputFilter extends DigitsKeyListener {
    public static final int DEFAULT_DIGITS = 2;
    public int digits = 2;

    public DecimalInputFilter() {
        super(false, true);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence filter = super.filter(source, start, end, dest, dstart, dend);
        if (filter != null) {
            source = filter;
            start = 0;
            end = source.length();
        }
        int count = end - start;
        if (count == 0) {
            return source;
        }
        // A point typed at the start becomes "0.", and when the field holds just "0" only a point
        // may follow it.
        if (source.toString().equals(".") && dstart == 0) {
            return "0.";
        }
        if (!source.toString().equals(".") && dest.toString().equals("0")) {
            return "";
        }
        int length = dest.length();
        // A point before the insertion: limit the digits after it
        for (int i = 0; i < dstart; i++) {
            if (dest.charAt(i) == '.') {
                // Example with digits 2: dest "12.3" and "4" typed at the end gives 4-3+1 = 2,
                // which is accepted; one more digit gives 3 and is rejected.
                if ((length - (i + 1)) + count > this.digits) {
                    return "";
                }
                return new SpannableStringBuilder(source, start, end);
            }
        }
        // A point in the inserted text: limit the digits that follow it
        for (int i = start; i < end; i++) {
            if (source.charAt(i) == '.') {
                // Counts the digits after the new point. Example with digits 2: typing "." into
                // "1234" at index 1 leaves 3 digits and is rejected, while index 2 leaves 2 and is
                // accepted.
                if ((length - dend) + (end - (i + 1)) > this.digits) {
                    return "";
                }
                break;
            }
        }
        return new SpannableStringBuilder(source, start, end);
    }

    public DecimalInputFilter setDigits(int digits) {
        this.digits = digits;
        return this;
    }
}
