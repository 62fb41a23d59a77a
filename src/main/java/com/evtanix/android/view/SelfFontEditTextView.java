/*
 * EditText that can switch to one of two custom fonts chosen by an XML attribute. Value 0 picks
 * the text font and 1 the letter font, and both are cached on the application so later views reuse
 * them. Any other value leaves the default typeface. Views built without attributes keep fontType
 * -1 and are left unchanged.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import unnamed.Logger3;

/**
 * 自定义字体的EditTextView
 * 
 */
public class SelfFontEditTextView extends EditText {

    /**
     * Stays -1 unless the XML attribute gives another value.
     */
    public int fontType = -1;//0:中文 1：字母

    public SelfFontEditTextView(Context context) {
        super(context);
        // No attributes are read here, so fontType stays -1 and initTypeface returns without
        // changes.
        initTypeface(context);
    }

    public SelfFontEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypedArray(context, attrs);
        initTypeface(context);
    }

    public SelfFontEditTextView(Context context, AttributeSet attrs, int defStyle) {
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
        // Recycled at once, because only the single integer is needed.
        typedArray.recycle();
    }

    /**
     * 字体文件需要放到assets 目录下。
     */
    private void initTypeface(Context context) {
        try {
            Typeface tf = null;
            // Values other than 0, 1 and -1 leave tf and fontName null and return at the
            // empty-name check.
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
                // An empty font-name resource means there is no custom font, so the default
                // typeface is kept.
                if(TextUtils.isEmpty(fontName)){
                    return;
                }
                // The newly loaded typeface is stored on the application under its type, so later
                // views skip loading the asset.
                tf = Typeface.createFromAsset(context.getAssets(),fontName);
                if(fontType == 0){
                    ((HexinApplication) context.getApplicationContext()).setSelfFontTypeFace(tf);
                }else if(fontType == 1){
                    ((HexinApplication) context.getApplicationContext()).setSelfLetterFontTypeFace(tf);
                }
            }
            setTypeface(tf);
        } catch (Exception e) {
            // A failed asset load is only logged, and the view keeps its current typeface.
            Logger3.warn("hqinfo", "FONT_TTF CAN NOIT SUPPORT");
        }
    }

}
