/*
 * Adapts two kinds of keyboard to one KeyboardLayoutListener. For an IHXBaseKeyboard it listens to
 * content resizes and hides, and for an IHXSystemKeyboard it listens to system keyboard show and
 * hide events; both routes lead into onMyKeyboardVisible and onMyKeyboardInvisible. A
 * CountDownLatch marks a visible period: it is created with count 1 when the keyboard becomes
 * visible and is counted down when it hides, so other code can wait for that hide. observe builds
 * a monitor, subscribes it and returns its Disposable, whose dispose unregisters the monitor and
 * blocks further listener calls.
 */
package com.evtanix.android.inputmanager.util;

import android.view.View;

import androidx.annotation.NonNull;

import com.evtanix.android.inputmanager.IHXBaseKeyboard;
import com.evtanix.android.inputmanager.IHXKeyboard;
import com.evtanix.android.inputmanager.IHXSystemKeyboard;

import java.util.concurrent.CountDownLatch;

import unnamed.ContentResizeListener;
import unnamed.ImeLayoutMonitor;

/**
 * 键盘监听
 */
public class HXKeyboardMonitor implements IHXBaseKeyboard.OnHideListener, ContentResizeListener,
        ImeLayoutMonitor.Listener {

    public IHXKeyboard keyboard;

    /**
     * Bound to its monitor; getLatch2 hands out the latch of the current or last visible period,
     * or null before any visible event, so a caller can wait for that keyboard to hide.
     */
    public class Disposable {

        public void dispose() {
            recycle();
        }

        public CountDownLatch getLatch2() {
            return latch;
        }
    }

    /**
     * Set by recycle and checked before each listener call, so a callback arriving after disposal
     * does not reach the cleared listener.
     */
    public boolean isDisposed = false;

    public Disposable disposable = new Disposable();

    /**
     * @return dispose  取消订阅的时候执行dispose
     */
    public static Disposable observe(@NonNull IHXKeyboard keyboard,
            @NonNull KeyboardLayoutListener onKeyboardLayoutListener) {
        HXKeyboardMonitor hxKeyboardMonitor = new HXKeyboardMonitor();
        hxKeyboardMonitor.subscribe(keyboard, onKeyboardLayoutListener);
        return hxKeyboardMonitor.disposable;
    }

    public CountDownLatch latch;

    public KeyboardLayoutListener onKeyboardLayoutListener;

    public CountDownLatch getLatch() {
        return latch;
    }

    public boolean isShowing() {
        // True from a visible event until the next hide event, and false before the first visible
        // event.
        return latch != null && latch.getCount() > 0;
    }

    public interface KeyboardLayoutListener {

        void onKeyboardLayout(int keyboardHeight);

        void onKeyboardInvisible();
    }

    private void onMyKeyboardInvisible() {
        // A hide is ignored unless a visible period is open, so repeated hides, or a hide before
        // any show, do nothing.
        if (latch == null || latch.getCount() <= 0) {
            return;
        }
        if (!isDisposed) {
            onKeyboardLayoutListener.onKeyboardInvisible();
        }
        // The count drops after the listener has run, so a thread waiting on the latch resumes
        // only once onKeyboardInvisible has returned.
        latch.countDown();
    }

    private void onMyKeyboardVisible(int keyboardHeight) {
        // A new latch is made only when none is open. Later visible events in the same period,
        // such as height changes, keep the same latch and only pass on the new height.
        if (latch == null || latch.getCount() == 0) {
            latch = new CountDownLatch(1);
        }
        if (!isDisposed) {
            onKeyboardLayoutListener.onKeyboardLayout(keyboardHeight);
        }
    }

    private void recycle() {
        // Unregisters through the same interface branch that subscribe chose for this keyboard.
        if (keyboard != null) {
            if (keyboard instanceof IHXBaseKeyboard) {
                ((IHXBaseKeyboard) keyboard).removeOnHideListener(this);
                ((IHXBaseKeyboard) keyboard).removeContentResizeListener(this);
            } else if (keyboard instanceof IHXSystemKeyboard) {
                ((IHXSystemKeyboard) keyboard).removeKeyboardEventListener(this);
            }
        }
        keyboard = null;
        onKeyboardLayoutListener = null;
        isDisposed = true;
    }

    private void subscribe(@NonNull IHXKeyboard keyboard, @NonNull KeyboardLayoutListener onKeyboardLayoutListener) {
        this.keyboard = keyboard;
        this.onKeyboardLayoutListener = onKeyboardLayoutListener;
        if (this.keyboard instanceof IHXBaseKeyboard) {
            ((IHXBaseKeyboard) this.keyboard).addContentResizeListener(this);
            ((IHXBaseKeyboard) this.keyboard).addOnHideListener(this);
        } else if (this.keyboard instanceof IHXSystemKeyboard) {
            ((IHXSystemKeyboard) this.keyboard).addKeyboardEventListener(this);
        }
    }

    @Override
    public void onHide(IHXKeyboard keyboard) {
        onMyKeyboardInvisible();
    }

    @Override
    public void onResize(View container, int keyboardHeight) {
        onMyKeyboardVisible(keyboardHeight);
    }

    @Override
    public void onSystemKeyboardHide(boolean paddingMode) {
        onMyKeyboardInvisible();
    }

    @Override
    public void onSystemKeyboardShow(int keyboardHeight) {
        onMyKeyboardVisible(keyboardHeight);
    }


}
