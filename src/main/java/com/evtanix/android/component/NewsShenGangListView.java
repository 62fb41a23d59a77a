/*
 * Inherits all of NewsTouTiao's fetching, paging and row handling, and only declares the callback
 * type below.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A news column list (深港) that can offer a "more" view once its rows are in.
 */
public class NewsShenGangListView extends NewsTouTiao {

    /** Told to show (or hide) the list's "more" view. */
    public interface ShowMoreViewListener {
        /**
         * true asks for the more view to be shown, false for it to be hidden.
         */
        void show(boolean show);
    }

    public NewsShenGangListView(Context context) {
        super(context);
    }

    public NewsShenGangListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
