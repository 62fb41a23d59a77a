/*
 * Static factories for title-bar views; none keeps state, and each call returns a new, unattached
 * view. The left and right builders reuse the ids title_bar_left and title_bar_right1, so a back
 * button and a type-1 text button carry the same id, as do every right image button and right text
 * button. Padding comes from titlebar_button_padding and icons go through
 * ThemeManager.getDrawableRes, so the current theme picks the drawable.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

/**
 * Builds the views a page container puts into the title bar through its TitleStruct: the back
 * button on the left, a title text in the centre, an image button on the right.
 */
public class TitleBarViewBuilder {

    /** The back button: a tap goes back one page in the current stack. */
    public static View createLeftView(Context context) {
        ImageView back = new ImageView(context);
        back.setId(R.id.title_bar_left);
        back.setImageResource(ThemeManager.getDrawableRes(context, R.drawable.titlebar_back));
        back.setScaleType(ImageView.ScaleType.CENTER);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.titlebar_button_padding);
        // Only horizontal padding is set, so the height is left to the title bar.
        back.setPadding(padding, 0, padding, 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a new EQBackAction through the middleware rather than finishing
                // the activity.
                MiddlewareProxy.executorAction(new EQBackAction(1));
            }
        });
        return back;
    }

    /**
     * The left part of a browser page's title bar: back (title_bar_img), a divider
     * (title_bar_divider) and close (title_bar_right2), shown hidden until the page has history;
     * taps go to the listener.
     */
    public static View buildLeftView(Context context, View.OnClickListener listener) {
        // Inflated without a parent, so the layout root's layout params are not applied until the
        // caller adds the view.
        View view = View.inflate(context, R.layout.title_bar_left_browser, null);
        ImageView back = (ImageView) view.findViewById(R.id.title_bar_img);
        back.setImageResource(ThemeManager.getDrawableRes(context, R.drawable.titlebar_back));
        back.setOnClickListener(listener);
        // Back and close share one listener, which must tell them apart by view id (title_bar_img
        // or title_bar_right2); the divider gets no listener.
        view.findViewById(R.id.title_bar_right2).setOnClickListener(listener);
        return view;
    }

    /** A one-line title text in the title bar's style; null shows an empty title. */
    public static TextView createTitleView(Context context, String title) {
        TextView titleView = new TextView(context);
        titleView.setId(R.id.title_bar_middle);
        titleView.setText(title == null ? "" : title);
        titleView.setSingleLine(true);
        // A long title is cut at its end with an ellipsis instead of wrapping.
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.WHITE);
        return titleView;
    }

    /** The right image button without a tap listener yet. */
    public static ImageView createImageView(Context context, int resId) {
        // Same as the three-argument form with a null listener.
        return createImageView(context, resId, null);
    }

    /** The right image button (id title_bar_right1) showing drawable resId. */
    public static ImageView createImageView(Context context, int resId, View.OnClickListener listener) {
        ImageView image = new ImageView(context);
        image.setId(R.id.title_bar_right1);
        image.setImageResource(ThemeManager.getDrawableRes(context, resId));
        image.setScaleType(ImageView.ScaleType.CENTER);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.titlebar_button_padding);
        image.setPadding(padding, 0, padding, 0);
        // A null listener leaves the button without a tap action.
        image.setOnClickListener(listener);
        return image;
    }

    /**
     * A text button for the title bar (type 1: the left slot, else the right one) that calls the
     * listener on a tap.
     */
    public static TextView createTextButton(Context context, String text, int type, View.OnClickListener listener) {
        TextView button = new TextView(context);
        // Only type 1 picks the left id; 0 and every other value give title_bar_right1.
        button.setId(type == 1 ? R.id.title_bar_left : R.id.title_bar_right1);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(Color.WHITE);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.titlebar_button_padding);
        button.setPadding(padding, 0, padding, 0);
        button.setOnClickListener(listener);
        return button;
    }

    /** A text button for the title bar's right slot without a listener yet. */
    public static TextView createTextView(Context context, String text) {
        return createTextButton(context, text, 0, null);
    }

    /**
     * Unlike the four-argument form, this builds an android.widget.Button (a TextView subclass,
     * hence the return type) with a transparent background, always in the right slot and with no
     * listener.
     */
    public static TextView createTextButton(Context context, String text) {
        android.widget.Button button = new android.widget.Button(context);
        button.setId(R.id.title_bar_right1);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(Color.WHITE);
        // The background colour replaces the Button's default drawable, so it shows only its text,
        // like the other title-bar buttons.
        button.setBackgroundColor(Color.TRANSPARENT);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.titlebar_button_padding);
        button.setPadding(padding, 0, padding, 0);
        return button;
    }

    /** An image button for the title bar's right slot without a listener yet. */
    public static ImageView createImageButton(Context context, int resId) {
        return createImageView(context, resId, null);
    }
}
