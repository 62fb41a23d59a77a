/*
 * Shows the given keyboard for a text field when it gains focus and hides the keyboard when focus
 * leaves. The lifecycle owner is held only weakly, so showKeyboard can receive null once the owner
 * has been collected.
 */
package com.evtanix.android.inputmanager.util;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.evtanix.android.inputmanager.IHXKeyboard;

import java.lang.ref.WeakReference;

import unnamed.InputMethodHelper;

/**
 * 输入框获得焦点时显示键盘，失去焦点时隐藏键盘
 */
public class KeyboardBindViewFocusChangeListener implements View.OnFocusChangeListener {

    public InputMethodHelper inputManager;
    public IHXKeyboard keyboard;
    public WeakReference<LifecycleOwner> lifecycleOwnerRef;

    public KeyboardBindViewFocusChangeListener(InputMethodHelper inputManager, IHXKeyboard keyboard,
            LifecycleOwner lifecycleOwner) {
        this.inputManager = inputManager;
        this.keyboard = keyboard;
        this.lifecycleOwnerRef = new WeakReference<>(lifecycleOwner);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The cast requires this listener to be set on a TextView or subclass; any other view
            // type throws ClassCastException on focus.
            inputManager.showKeyboard(keyboard, lifecycleOwnerRef.get(), (TextView) v);
        } else {
            keyboard.hide();
        }
    }

}
