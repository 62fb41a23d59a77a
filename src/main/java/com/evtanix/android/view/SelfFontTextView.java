/*
 * TextView that can switch to one of two custom fonts chosen by an XML attribute. A value of 0
 * selects the text font, 1 selects the letter font, and -1 or any other value leaves the typeface
 * unchanged. A font loaded from assets is cached on the application object so other views reuse
 * it.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import unnamed.Logger3;

/**
 * 自定义字体的textview
 * 
 */
public class SelfFontTextView extends TextView {

    /**
     * Stays -1 when the attribute is absent or the view is built in code.
     */
    public int fontType = -1;//0:中文 1：字母

    public SelfFontTextView(Context context) {
        super(context);
        // Without attributes fontType is still -1, so initTypeface returns at once.
        initTypeface(context);
    }

    public SelfFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypedArray(context, attrs);
        initTypeface(context);
    }

    public SelfFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTypedArray(context, attrs);
        initTypeface(context);
    }

    private void initTypedArray(Context context, AttributeSet attrs) {
        TypedArray typedArray = null;
        // fontType is read only when the view sets index 0 of MenuListWeituo (an integer).
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuListWeituo, -1, 0);
        if(typedArray.hasValue(0)){
            fontType = typedArray.getInteger(0, -1);
        }
        // Recycled right after the read, because the array is needed only for that one value.
        typedArray.recycle();
    }

    /**
     * 字体文件需要放到assets 目录下。
     */
    private void initTypeface(Context context) {
        try {
            Typeface tf = null;
            // The cached typeface is checked first, so the asset is loaded at most once per font
            // type across views.
            if(fontType == 0){
                tf = ((HexinApplication) context.getApplicationContext()).getSelfFontTypeFace();
            }else if(fontType == 1){
                tf = ((HexinApplication) context.getApplicationContext()).getSelfLetterFontTypeFace();
            }else if(fontType == -1){//字体不变。
                return;
            }
            if(tf == null){
                String fontName = null;
                if(fontType == 0){
                    fontName = getResources().getString(R.string.self_text_font);
                }else if(fontType == 1){
                    fontName = getResources().getString(R.string.self_letter_font);
                }
                // Also catches unknown fontType values, for which no resource is read and fontName
                // stays null.
                if(TextUtils.isEmpty(fontName)){
                    return;
                }
                // Stored back on the application under its type, so later views of the same type
                // reuse it.
                tf = Typeface.createFromAsset(context.getAssets(),fontName);
                if(fontType == 0){
                    ((HexinApplication) context.getApplicationContext()).setSelfFontTypeFace(tf);
                }else if(fontType == 1){
                    ((HexinApplication) context.getApplicationContext()).setSelfLetterFontTypeFace(tf);
                }
            }
            setTypeface(tf);
        } catch (Exception e) {
            // Any failure to load or apply the font is logged, and the default typeface remains.
            Logger3.warn("hqinfo", "FONT_TTF CAN NOIT SUPPORT");
        }
    }

}
