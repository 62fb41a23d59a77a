package com.evtanix.ui.style.keyboard.keyboard.impl;

import android.view.View;

import com.evtanix.android.inputmanager.IHXInputConnection;
import com.evtanix.android.inputmanager.IHXKeyboard;

/**
 * Stand-in for the stock search keyboard of the maker's keyboard library (ui.style.keyboard):
 * the keyboard of the stock search field, with a confirm key and several key sets (digits,
 * letters) the user can switch between. This stand-in types through the system input method
 * (StockSearchKeyboard); its "key sets" are the input types it asks the system keyboard for.
 */
public interface IStockSearchKeyboard extends IHXKeyboard {

    /** The digit key set. */
    int KEYBOARD_DIGIT = 0;
    /** The letter key set. */
    int KEYBOARD_LETTER = 1;

    /** Told when the confirm key is pressed. */
    interface ConfirmKeyBinder {
        void onConfirm(View view, IHXKeyboard keyboard, IHXInputConnection connection);
    }

    /** Told when the user switches key sets. */
    interface OnKeyboardSwitchListener {
        void onSwitch(int from, int to);
    }

    void setConfirmKeyBinder(ConfirmKeyBinder binder);

    /** The key set shown first (KEYBOARD_DIGIT or KEYBOARD_LETTER). */
    void setFirstSelectKeyboard(int keyboard);

    /** Switches to another key set. */
    void switchKeyboard(int keyboard);

    void setOnKeyboardSwitchListener(OnKeyboardSwitchListener listener);
}
