/*
 * A TextView showing five star characters in grey, where setStarCount paints the first count stars
 * yellow with a foreground span. The grey base text and colour are set only in onFinishInflate, so
 * only for views inflated from a layout.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class AndroidStarLine extends TextView {
    public static final int STAR_GREY_COLOR = 0xFF808080;

    public static final int STAR_LIGHT_COLOR = Color.YELLOW;

    public final static String STAR = "★★★★★";

    public AndroidStarLine(Context context) {
        super(context);
    }
    public AndroidStarLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public AndroidStarLine(Context context,AttributeSet attrs,int defStyle) {
        super(context,attrs,defStyle);
    }

    private CharSequence getHighLightValue(String content, int start,int end) {
        CharSequence result;
        // Applies the span only for a valid range inside the string; otherwise the plain text
        // comes back unlit. For the stars, count 3 lights characters 0 to 2. A count of 0, a
        // negative count and any count above 5 all show no lit star.
        if(content != null && start >= 0 && end > start && content.length() >= end){
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            ForegroundColorSpan span = new ForegroundColorSpan(STAR_LIGHT_COLOR);
            builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            result = builder;

        }else{
            result = content;
        }
        return result;
    }

    private void init(Context context){
        setTextColor(STAR_GREY_COLOR);
        setText(STAR);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        init(getContext());
    }

    /**
     * 点亮前count颗星星
     * @param count 星星个数
     */
    public void setStarCount(int count){
        CharSequence s = getHighLightValue(STAR, 0, count);
        setText(s);
    }

    public void setStarCount(String countString){
        int count = 0;
        try{
            // A null or non-numeric string leaves count at 0, so no star is lit.
            count = Integer.parseInt(countString);
        }catch(Exception e){}
        setStarCount(count);
    }

}
