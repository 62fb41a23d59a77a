package com.evtanix.android.view.inputmethod;

/**
 * The app's own soft keyboard for the inputs of a page. A page registers its keyboards
 * (Page.registeHexinSoftKeyboard) and passes its lifecycle on, so that a keyboard is only in use
 * while its page is in the foreground.
 */
public class HexinCommonSoftKeyboard {

    private boolean mPageForeground;
    private boolean mPageRemoved;

    public void onPageForeground() {
        if (!mPageRemoved) {
            mPageForeground = true;
        }
    }

    public void onPageBackground() {
        mPageForeground = false;
    }

    /**
     * The page is gone: the keyboard stays out of use for good.
     */
    public void onPageRemove() {
        mPageForeground = false;
        mPageRemoved = true;
    }

    public boolean isPageForeground() {
        return mPageForeground;
    }
}
