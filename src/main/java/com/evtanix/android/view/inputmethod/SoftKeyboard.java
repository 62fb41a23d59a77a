package com.evtanix.android.view.inputmethod;

import android.view.View;

/**
 * The app's soft keyboards. Pages hear a keyboard come up and go away through its state
 * listener; HexinCommonSoftKeyboard is the keyboard of the trade pages' inputs.
 */
public class SoftKeyboard {

    /** Hears a keyboard come up for an input and go away. */
    public interface KeyboardStateListener {
        /**
         * @param keyboardType the type of the keyboard shown (that of the input's binding)
         * @param view the input
         */
        void onKeyBoardShow(int keyboardType, View view);

        void onKeyBoardDismiss(int keyboardType, View view);
    }

    /** The state listener under another name. */
    public interface OnKeyboardStateListener extends KeyboardStateListener {
    }

    /** The state listener under another name. */
    public interface KeyboardListener extends KeyboardStateListener {
    }
}
