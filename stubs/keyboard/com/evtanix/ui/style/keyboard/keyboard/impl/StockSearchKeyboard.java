package com.evtanix.ui.style.keyboard.keyboard.impl;

import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.inputmanager.IHXInputConnection;

import java.util.ArrayList;
import java.util.List;

import unnamed.OnShowListener;

/**
 * Stand-in for the maker's stock search keyboard (see IStockSearchKeyboard): bound to one field,
 * it shows the system input method for it (digits or letters, as the selected key set says) and
 * turns the input method's action key into the confirm key.
 */
public class StockSearchKeyboard implements IStockSearchKeyboard, IHXInputConnection {

    private final EditText field;
    private ConfirmKeyBinder confirmKeyBinder;
    private OnKeyboardSwitchListener switchListener;
    private int keyboard = KEYBOARD_DIGIT;
    private boolean showing;
    private final List<OnShowListener> showListeners = new ArrayList<OnShowListener>();

    public StockSearchKeyboard(EditText field) {
        this.field = field;
        field.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        field.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (confirmKeyBinder != null) {
                    confirmKeyBinder.onConfirm(v, StockSearchKeyboard.this, StockSearchKeyboard.this);
                    return true;
                }
                return false;
            }
        });
        field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    show(field);
                } else {
                    hide();
                }
            }
        });
    }

    @Override
    public void show(TextView target) {
        field.setInputType(keyboard == KEYBOARD_LETTER ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_NUMBER);
        InputMethodManager imm = inputMethodManager();
        if (imm != null) {
            imm.showSoftInput(field, 0);
        }
        showing = true;
        for (OnShowListener listener : new ArrayList<OnShowListener>(showListeners)) {
            listener.onShow(this, field);
        }
    }

    @Override
    public boolean hide() {
        boolean wasShowing = showing;
        InputMethodManager imm = inputMethodManager();
        if (imm != null) {
            imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
        }
        showing = false;
        return wasShowing;
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void addOnShowListener(OnShowListener listener) {
        if (listener != null && !showListeners.contains(listener)) {
            showListeners.add(listener);
        }
    }

    @Override
    public TextView getField() {
        return field;
    }

    @Override
    public void setConfirmKeyBinder(ConfirmKeyBinder binder) {
        this.confirmKeyBinder = binder;
    }

    @Override
    public void setFirstSelectKeyboard(int keyboard) {
        this.keyboard = keyboard == KEYBOARD_LETTER ? KEYBOARD_LETTER : KEYBOARD_DIGIT;
    }

    @Override
    public void switchKeyboard(int to) {
        int from = keyboard;
        setFirstSelectKeyboard(to);
        if (showing) {
            show(field);
        }
        if (from != keyboard && switchListener != null) {
            switchListener.onSwitch(from, keyboard);
        }
    }

    @Override
    public void setOnKeyboardSwitchListener(OnKeyboardSwitchListener listener) {
        this.switchListener = listener;
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) field.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
