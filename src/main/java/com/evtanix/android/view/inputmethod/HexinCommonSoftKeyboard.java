package com.evtanix.android.view.inputmethod;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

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

    /* ---------------- the inputs of a page ---------------- */

    /** Told of the IME actions (next, done) and focus changes of the keyboard's inputs. */
    public interface HexinEditAndSoftKeyboardListener {
        void onHexinImeAction(int actionId, View view);

        void onHexinFocusChange(View view, boolean hasFocus);
    }

    /**
     * An input of the keyboard with its key type. A limit that is not enabled leaves the input to
     * the system keyboard; its IME actions and focus still go to the keyboard's listeners.
     */
    public static class EditLimit {
        public final EditText editText;
        public final int keyboardType;
        public boolean enable = true;

        public EditLimit(EditText editText, int keyboardType) {
            this.editText = editText;
            this.keyboardType = keyboardType;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }
    }

    private Context mContext;
    private final List<HexinEditAndSoftKeyboardListener> mListeners = new ArrayList<HexinEditAndSoftKeyboardListener>();
    private final List<EditLimit> mEditLimits = new ArrayList<EditLimit>();
    private EditText mShowingFor;

    public HexinCommonSoftKeyboard() {
    }

    public HexinCommonSoftKeyboard(Context context) {
        mContext = context;
    }

    public void addListener(HexinEditAndSoftKeyboardListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /** Takes the input: its IME actions and focus changes go to the listeners. */
    public void addEditLimit(final EditLimit limit) {
        if (limit == null || limit.editText == null) {
            return;
        }
        mEditLimits.add(limit);
        limit.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                    for (HexinEditAndSoftKeyboardListener listener : new ArrayList<HexinEditAndSoftKeyboardListener>(mListeners)) {
                        listener.onHexinImeAction(actionId, v);
                    }
                    return true;
                }
                return false;
            }
        });
        final View.OnFocusChangeListener previous = limit.editText.getOnFocusChangeListener();
        limit.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (previous != null) {
                    previous.onFocusChange(v, hasFocus);
                }
                if (hasFocus) {
                    mShowingFor = limit.editText;
                } else if (mShowingFor == limit.editText) {
                    mShowingFor = null;
                }
                for (HexinEditAndSoftKeyboardListener listener : new ArrayList<HexinEditAndSoftKeyboardListener>(mListeners)) {
                    listener.onHexinFocusChange(v, hasFocus);
                }
            }
        });
    }

    /** True while one of the keyboard's inputs has the focus (its keyboard is up). */
    public boolean isShowing() {
        return mShowingFor != null && mShowingFor.hasFocus();
    }

    /** Puts the keyboard of the focused input away. */
    public void hideKeyboard() {
        EditText editText = mShowingFor;
        mShowingFor = null;
        if (editText == null || mContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /** Lets the inputs go: their listeners are removed. */
    public void destroy() {
        hideKeyboard();
        for (EditLimit limit : mEditLimits) {
            limit.editText.setOnEditorActionListener(null);
        }
        mEditLimits.clear();
        mListeners.clear();
    }
}
