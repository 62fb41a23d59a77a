/*
 * Lays out a RelativeLayout with two FrameLayout slots at the sides and a centred TextView title,
 * all created in init. setTitleBarStruct clears whatever the previous page put in the bar, then
 * fills the title text, the slots and an optional custom title view from a TitleStruct. It tracks
 * that custom view in mCustomTitleView so the next call can take it out. Views from a struct are
 * first removed from any parent, because a page may hand in the same views again. The background
 * follows ThemeManager while the bar is attached.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import unnamed.ThemeChangeListener;
import unnamed.TitleStruct;

/**
 * The title bar of the main activity: a left slot, the centred title and a right slot. Each page
 * sets it when it comes to the foreground (Page.createBar).
 */
public class TitleBar extends RelativeLayout implements ThemeChangeListener {

    private FrameLayout mLeftLayout;
    private FrameLayout mRightLayout;
    private TextView mTitleView;
    /**
     * The struct's title view now in the bar, or null; it is kept only so the next
     * setTitleBarStruct can remove it.
     */
    private View mCustomTitleView;

    /**
     * A page's own handling of the bar's back action (a web page going back in its history).
     */
    public interface BackActionListener {
        /**
         * @return true when the back action was handled
         */
        boolean onBackAction();
    }

    /** The back action of the page shown, or null for the plain back. */
    public BackActionListener mBackActionListener;

    public BackActionListener getBackActionListener() {
        return mBackActionListener;
    }

    public TitleBar(Context context) {
        super(context);
        init();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The bar is at least titlebar_height tall even when both slots and the title are empty.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.titlebar_height));

        mLeftLayout = new FrameLayout(getContext());
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(mLeftLayout, leftParams);

        mRightLayout = new FrameLayout(getContext());
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(mRightLayout, rightParams);

        mTitleView = new TextView(getContext());
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setTextColor(Color.WHITE);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitleView, titleParams);

        // Gives the bar its theme colour before it is attached; onAttachedToWindow applies it
        // again.
        applyTheme();
    }

    /**
     * Shows the page's title. The struct's own title wins over the default when it has one. The
     * slots are emptied, so nothing of the page shown before stays in the bar, and then take the
     * struct's left and right views; its title view, if any, takes the place of the title text.
     */
    public void setTitleBarStruct(TitleStruct titleStruct, String title) {
        String text = title;
        if (titleStruct != null && titleStruct.getTitle() != null) {
            // A struct title overrides the default even when it is empty after trimming. For
            // example, " Quotes " shows "Quotes", and "" shows an empty title.
            text = titleStruct.getTitle().trim();
        }
        mTitleView.setText(text == null ? "" : text);
        mLeftLayout.removeAllViews();
        mRightLayout.removeAllViews();
        if (mCustomTitleView != null) {
            removeView(mCustomTitleView);
            mCustomTitleView = null;
        }
        // Resets the visibility, because the previous struct may have hidden the title text.
        mTitleView.setVisibility(VISIBLE);
        if (titleStruct == null) {
            return;
        }
        if (!titleStruct.isTitleVisible()) {
            mTitleView.setVisibility(GONE);
        }
        // The left view is added only when isLeftVisible, but the right view is added whenever the
        // struct has one.
        if (titleStruct.isLeftVisible()) {
            addToSlot(mLeftLayout, titleStruct.getLeftView());
        }
        addToSlot(mRightLayout, titleStruct.getRightView());
        View titleView = titleStruct.getTitleView();
        if (titleView != null) {
            // A view that still has a parent cannot be added elsewhere (addView throws), so it is
            // detached first.
            detach(titleView);
            // a custom middle takes the bar's whole width
            LayoutParams params = new LayoutParams(titleStruct.isCustomMiddle() ? LayoutParams.MATCH_PARENT
                    : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(CENTER_IN_PARENT);
            addView(titleView, params);
            mCustomTitleView = titleView;
            // The custom title view replaces the text, which stays set but hidden.
            mTitleView.setVisibility(GONE);
        }
    }

    /** Shows a page's new title struct; a null title keeps the title text shown now. */
    public void setTitleStruct(TitleStruct titleStruct, String title) {
        // Only the default is kept: a struct with its own title still overrides it, as in
        // setTitleBarStruct. For example, setTitleStruct(null, null) keeps the text and empties
        // both slots.
        setTitleBarStruct(titleStruct, title != null ? title : mTitleView.getText().toString());
    }

    /** The right slot of the bar, for a page that puts its own buttons there. */
    public ViewGroup getRightLayout() {
        return mRightLayout;
    }

    /** The right slot of the bar (≡ getRightLayout). */
    public ViewGroup getRightContainer() {
        return mRightLayout;
    }

    private static void addToSlot(FrameLayout slot, View view) {
        if (view != null) {
            detach(view);
            // Each slot view fills the slot's height and is centred vertically; its width is its
            // own.
            slot.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));
        }
    }

    /** A view a page keeps between two shows may still sit in the bar. */
    private static void detach(View view) {
        // Only a ViewGroup parent can remove the view; a view with no parent is left as it is.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Told when the title bar's back button is pressed; true when it handled the back. */
    public interface OnBackActionListener {
        boolean onBackAction();
    }

    /** Shows this title in place of the page's title. */
    public void setTitle(String title) {
        // Changes only the text. Slots, the custom title view and visibility stay as the last
        // struct left them.
        mTitleView.setText(title == null ? "" : title);
    }

    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.titlebar_background_color));
    }

    @Override
    public void notifyThemeChanged() {
        applyTheme();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // While attached, the bar hears theme changes; applying the theme again catches a switch
        // made while it was detached.
        ThemeManager.addThemeChangeListener(this);
        applyTheme();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeManager.removeThemeChangeListener(this);
    }
}
