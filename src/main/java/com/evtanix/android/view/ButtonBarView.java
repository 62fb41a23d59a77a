/*
 * A horizontal RadioGroup holding left, middle and right radio buttons inflated from a layout. The
 * buttons are labelled from styled attributes and styled through ThemeManager. The middle button
 * is made visible only when its label is non-empty, and setRadioText can relabel all three later.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

public class ButtonBarView extends RadioGroup {

    /**
     * These are the same ids the buttons are looked up by in initView.
     */
    public static final int ID_LEFT_RADIOBTN = R.id.left_radio;
    public static final int ID_MIDDLE_RADIOBTN = R.id.middle_radio;
    public static final int ID_RIGHT_RADIOBTN = R.id.right_radio;
    public String mLeftBtnText;
    public String mRightBtnText;
    public RadioButton mLeftRadioBtn;
    public RadioButton mMiddleRadioBtn;
    public RadioButton mRightRadioBtn;
    public String mMiddleBtnText;

    public ButtonBarView(Context context) {
        this(context, null);
    }

    public ButtonBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypedArray(context, attrs);
        initView();
    }

    private void initTypedArray(Context context, AttributeSet attrs) {
        // Indices 0, 1 and 2 hold the left, middle and right labels; an absent attribute gives
        // null.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ButtonBarView, -1, 0);
        mLeftBtnText = ta.getString(0);
        mMiddleBtnText = ta.getString(1);
        mRightBtnText = ta.getString(2);
        ta.recycle();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        // The layout is inflated into this group. It must contain all three ids, or the setText
        // calls below dereference null.
        LayoutInflater.from(getContext()).inflate(R.layout.radiobutton_view, this, true);
        mLeftRadioBtn = (RadioButton) findViewById(R.id.left_radio);
        mMiddleRadioBtn = (RadioButton) findViewById(R.id.middle_radio);
        mRightRadioBtn = (RadioButton) findViewById(R.id.right_radio);
        mLeftRadioBtn.setText(mLeftBtnText);
        mRightRadioBtn.setText(mRightBtnText);
        // An empty or null middle label leaves the button's visibility as the layout sets it.
        if(!TextUtils.isEmpty(mMiddleBtnText)){
            mMiddleRadioBtn.setText(mMiddleBtnText);
            mMiddleRadioBtn.setVisibility(VISIBLE);
        }
        initTheme();
    }

    /**
     * Can be called again to reapply the current theme's backgrounds and text colours to all three
     * buttons.
     */
    public void initTheme() {
        ColorStateList textColors = ThemeManager.getColorStateList(getContext(),
                R.color.radio_text);
        mLeftRadioBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.radio_btn_left));
        mLeftRadioBtn.setTextColor(textColors);
        mMiddleRadioBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.radio_btn_middle));
        mMiddleRadioBtn.setTextColor(textColors);
        mRightRadioBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.radio_btn_right));
        mRightRadioBtn.setTextColor(textColors);
    }

    public void setRadioText(String leftText, String rightText) {
        // Passing null clears the middle label but does not change the middle button's visibility.
        setRadioText(leftText, null, rightText);
    }

    public void setRadioText(String leftText, String middleText, String rightText) {
        mLeftRadioBtn.setText(leftText);
        mMiddleRadioBtn.setText(middleText);
        mRightRadioBtn.setText(rightText);
    }
}
