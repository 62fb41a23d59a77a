/*
 * Ties the shared keyboard to one input and one keyboard type. setEdit builds the binding for that
 * input, and setOnImeActionListener adapts the page's listener onto the base listener. showWindow,
 * hideWindow, isInputViewShown and onDestroy pass straight to the base show, hide, isShowing and
 * release. The type is fixed at construction and goes into every binding. setEdit must therefore
 * come before showWindow, which does nothing while no binding exists.
 */
package com.evtanix.android.view.inputmethod;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

/**
 * The app's soft keyboards. Pages hear a keyboard come up and go away through its state
 * listener; HexinCommonSoftKeyboard is the keyboard of the trade pages' inputs.
 *
 * <p>A SoftKeyboard is that keyboard for one input (setEdit) of a given keyboard type, driven by
 * its page: the page shows it (showWindow) and hides it (hideWindow) from its own focus and click
 * listeners, which stay the input's. Its OK key hands the page's OnImeActionListener the action.
 */
public class SoftKeyboard extends HexinCommonSoftKeyboard {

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

    /** The state listener under another name. */
    public interface OnSoftKeyboardListener extends KeyboardStateListener {
    }

    /** Hears the OK key of the keyboard: the action and the input. */
    public interface OnImeActionListener {
        void onImeAction(int actionId, View view);
    }

    /**
     * Fixed at construction; every binding that setEdit makes takes this type.
     */
    private final int mType;
    /**
     * Holds only the latest binding; it is null until setEdit runs, and showWindow needs it.
     */
    private EditBinding mBinding;

    /** A keyboard of the type (HexinCommonSoftKeyboard.TYPE_*) for one input. */
    public SoftKeyboard(Context context, int type) {
        super(context);
        mType = type;
        mPageDriven = true;
    }

    public void setEdit(EditText edit) {
        // Each call builds and adds a new binding, but mBinding keeps only the newest, which is
        // the one showWindow shows.
        mBinding = new EditBinding(edit, mType);
        addEditBinding(mBinding);
    }

    public void setOnImeActionListener(final OnImeActionListener listener) {
        // A null listener is passed on as null rather than wrapped; otherwise the wrapper forwards
        // the action id and view unchanged.
        setListener(listener == null ? null : new HexinEditAndSoftKeyboardListener() {
            @Override
            public void onHexinImeAction(int actionId, View view) {
                listener.onImeAction(actionId, view);
            }
        });
    }

    /** Brings the keyboard up for its input. */
    public void showWindow(boolean show, Context context) {
        // Passing false does nothing here; it does not hide the keyboard.
        if (show && mBinding != null) {
            show(mBinding);
        }
    }

    public void hideWindow() {
        hide();
    }

    public boolean isInputViewShown() {
        return isShowing();
    }

    public void onDestroy() {
        release();
    }
}
