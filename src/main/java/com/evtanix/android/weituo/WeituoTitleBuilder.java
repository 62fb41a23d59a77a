/*
 * A fluent builder. Callers chain setShowRefresh, setRefreshClickListener and setTitleText, then
 * call build(). build() returns a new TitleStruct holding the text and, when asked, a refresh
 * image as its right view. The listener is read when the image is tapped, not when it is built. So
 * a listener set later still works, and release() silences a button that already exists.
 */
package com.evtanix.android.weituo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.plat.android.R;

import unnamed.TitleStruct;

/**
 * The title of a trade page: its text, and on the right a refresh button when asked for.
 */
public class WeituoTitleBuilder {

    public interface RefreshClickListener {
        void refreshOnClick(View view);
    }

    /**
     * Off by default, so build() adds no right view unless it is asked for.
     */
    public boolean showRefresh = false;
    public RefreshClickListener refreshClickListener;
    public String titleText;

    public WeituoTitleBuilder setShowRefresh(boolean showRefresh) {
        this.showRefresh = showRefresh;
        return this;
    }

    public WeituoTitleBuilder setRefreshClickListener(RefreshClickListener listener) {
        this.refreshClickListener = listener;
        return this;
    }

    /** The title text; null keeps the page node's title. */
    public WeituoTitleBuilder setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    /** The title: the text, and the refresh button (the right view) when shown. */
    public TitleStruct build(Context context, Object extra) {
        TitleStruct titleStruct = new TitleStruct();
        // Null leaves the struct's title unset.
        if (titleText != null) {
            titleStruct.setTitle(titleText);
        }
        // Without a context no view can be made, so the refresh button is left out without notice.
        if (showRefresh && context != null) {
            // The image is made with the refresh drawable and the click handler below.
            ImageView refresh = TitleBarViewBuilder.createImageView(context, R.drawable.hk_refresh_img,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Read from the builder field at each tap, so a null listener after
                            // release() makes the tap do nothing.
                            if (refreshClickListener != null) {
                                refreshClickListener.refreshOnClick(v);
                            }
                        }
                    });
            titleStruct.setRightView(refresh);
        }
        return titleStruct;
    }

    /** The page is gone: drops its listener. */
    public void release() {
        // Clearing the listener here stops a title already built from calling back into a page
        // that is gone.
        refreshClickListener = null;
    }
}
