/*
 * Turns layout passes into keyboard show and hide events by asking an ImeLayoutMonitor for the
 * current keyboard height and comparing it with the last height seen. Registered listeners are
 * kept in a set, and each one is called for every event.
 */
package com.evtanix.android.inputmanager.monitor;

import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;

import java.util.Set;

import unnamed.ImeLayoutMonitor;

/**
 * 用于监听输入法的变化
 */
public class SystemIMEObserver implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Last height read in onGlobalLayout; it starts at 0, which counts as hidden.
     */
    public int currentKeyboardHeight;

    public ImeLayoutMonitor keyboardLayoutMonitor;

    public Set<ImeLayoutMonitor.Listener> eventListeners = new ArraySet<>();

    public SystemIMEObserver(ImeLayoutMonitor keyboardLayoutMonitor) {
        this.keyboardLayoutMonitor = keyboardLayoutMonitor;
    }

    public void addObserver(@NonNull ImeLayoutMonitor.Listener listener) {
        eventListeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        // 软健盘高度
        int keyboardHeight = keyboardLayoutMonitor.computeHeight();
        // 与原来的键盘高度比较
        boolean isShow = currentKeyboardHeight != keyboardHeight && keyboardHeight > 0;
        // A show event fires for each new positive height, so a resize from 800 to 900 reports 900
        // again. A hide event fires only on a change from a positive height to 0. A negative
        // height fires neither event but is still stored, so a later 0 after it is not reported as
        // a hide.
        boolean isHide = currentKeyboardHeight > 0 && keyboardHeight == 0;
        currentKeyboardHeight = keyboardHeight;
        if (isShow) {
            onSystemKeyboardShow(keyboardHeight);
        } else if (isHide) {
            onSystemKeyboardHide();
        }
    }

    public void onSystemKeyboardHide() {
        for (ImeLayoutMonitor.Listener listener : eventListeners) {
            listener.onSystemKeyboardHide(true);
        }
    }

    public void onSystemKeyboardShow(int keyboardHeight) {
        for (ImeLayoutMonitor.Listener listener : eventListeners) {
            listener.onSystemKeyboardShow(keyboardHeight);
        }
    }

    public void removeObserver(ImeLayoutMonitor.Listener listener) {
        eventListeners.remove(listener);
    }

}
