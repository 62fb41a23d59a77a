package com.evtanix.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import unnamed.Logger3;

/**
 * 自定义字体的按钮
 * 
 */
public class SelfFontButton extends Button {
    /**
     * Button whose text size is refitted to its width on every draw. Text is shrunk until it fits,
     * or grown back to the starting size when it fits below that size.
     */
    public final String TAG = "SelfFontButton";

    public float mTextSize;

    public float mDefaultTextSize;

    public Paint mTextPaint;

    public SelfFontButton(Context context) {
        super(context);
        initData();
    }

    public SelfFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public SelfFontButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData();
    }

    private void initData() {
        // Captured once at construction, after the style has applied the size. refitText grows
        // text back to this size and no larger.
        mDefaultTextSize = getPaint().getTextSize();
        initTypeface(getContext());
    }

    /**
     * 字体文件需要放到assets 目录下。
     */
    private void initTypeface(Context context) {
        try {
            Typeface tf = ((HexinApplication) context.getApplicationContext()).getSelfFontTypeFace();
            if(tf == null){
                String fontName = getResources().getString(R.string.self_text_font);
                tf = Typeface.createFromAsset(context.getAssets(),fontName);
                ((HexinApplication) context.getApplicationContext()).setSelfFontTypeFace(tf);
            }
            setTypeface(tf);
        } catch (Exception e) {
            Logger3.warn("hqinfo", "FONT_TTF CAN NOIT SUPPORT");
        }
    }

    /**
     * 字体大小自适应。 1. 当文字宽于可用宽度时，缩小字体；2.文字放得下且字体小于默认字体时，取默认字体。
     * 
     * @param text
     * @param textWidth
     */
    private void refitText(String text, int textWidth) {
        if (textWidth > 0 && text != null) {
            mTextPaint = new Paint();
            mTextPaint.set(getPaint());
            // Padding is excluded; e.g. width 300 with 20 px padding on each side leaves 260 px.
            int availableWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
            int textWidths = (int) mTextPaint.measureText(text);
            mTextSize = getTextSize();
            // Growing first lets text shrunk for a longer string return to full size. The loop
            // below then shrinks it again if needed.
            if (textWidths < availableWidth && mTextSize < mDefaultTextSize) {
                // 字体变大区别字体过小问题。
                mTextPaint.setTextSize(mDefaultTextSize);
                textWidths = (int) mTextPaint.measureText(text);
                mTextSize = mDefaultTextSize;
            }
            // 宽度自适应调整。
            while (textWidths > availableWidth) {
                // Shrinks 1 px per pass and remeasures until the text fits.
                mTextSize--;
                mTextPaint.setTextSize(mTextSize);
                textWidths = (int) mTextPaint.measureText(text);
            }
            if (mTextSize < 20) {
                String textString = this.getText().toString();
                if (textString != null) {
                    Logger3.debug(TAG, "Text:" + textString + " textlength:" + textString.length() + " textWidths:"
                            + textWidths + " availableWidth:" + availableWidth + "textSize:" + mTextSize);
                }
            }
            // Applied in pixels because mTextSize comes from getTextSize, which reports pixels.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }
    }

    
    @Override
    public void onDraw(Canvas canvas) {
        // Runs on each draw with the current width and text, so changes to either are picked up.
        refitText(this.getText().toString(), this.getWidth());
        super.onDraw(canvas);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (params != null && params.width != ViewGroup.LayoutParams.MATCH_PARENT){
             Logger3.debug("SelfFontButton", "AutoAdaptContentTextView need set width is LayoutParams.MATCH_PARENT or set the exact Width");
        }
    }
}
