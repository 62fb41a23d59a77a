/*
 * Keeps a list of bindings, each an EditText with a keyboard type, and a single keyboard view that
 * it adds at the bottom of the window's content frame. addEditBinding installs listeners that call
 * show and hide. show rebuilds the key rows only when the keyboard type changes, and onKey edits
 * the current input's Editable or forwards the key to the listener. Three flags (page foreground,
 * page removed, released) decide whether show may act. release undoes the bindings, and after it
 * the object does nothing.
 */
package com.evtanix.android.view.inputmethod;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Selection;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own soft keyboard for the inputs of a page (stock codes, prices, volumes, account and
 * password). A page binds its inputs with a keyboard type (EditBinding; the callers know the
 * binding under many names, all subclasses of it) and registers the keyboard with its page
 * (MiddlewareProxy.registeHexinKeyboardToCurrentPage), which passes its lifecycle on, so that a
 * keyboard is only in use while its page is in the foreground.
 *
 * <p>A bound input does not bring up the system keyboard: a tap or focus shows this one at the
 * bottom of the window. The keyboard owns the input's focus, click, key and editor-action
 * listeners and passes each event on to its HexinEditAndSoftKeyboardListener. Keys type into the
 * input at the cursor (its input filters apply); the OK key (KEY_OK, 100001) closes the keyboard
 * and hands the action ACTION_OK (-101) to the listener; position keys (KEY_POSITION_*) go to the
 * listener's onHexinSpecialKey.
 *
 * <p>Keyboard types: 0 stock code (digits and the code prefixes 600/000/300/002), 2, 8, 13 price
 * (digits and the point), 3 volume, 4, 10, 12 volume with the position keys (all, 1/2, 1/3, 1/4),
 * 7 letters and digits (account, password); any other type is the price keyboard.
 */
public class HexinCommonSoftKeyboard {

    public static final int TYPE_STOCK_CODE = 0;
    public static final int TYPE_PRICE = 2;
    public static final int TYPE_VOLUME = 3;
    public static final int TYPE_VOLUME_POSITION = 4;
    public static final int TYPE_ALPHANUMERIC = 7;
    public static final int TYPE_PRICE_HKUS = 8;
    public static final int TYPE_VOLUME_POSITION_2 = 10;
    public static final int TYPE_VOLUME_POSITION_3 = 12;
    public static final int TYPE_PRICE_2 = 13;

    /** The OK key: the input's IME action (submit on the trade forms). */
    public static final int KEY_OK = 100001;
    /** The action the OK key hands on (the pages read the input's own IME action id beside it). */
    public static final int ACTION_OK = -101;
    public static final int KEY_DELETE = KeyEvent.KEYCODE_DEL;
    public static final int KEY_HIDE = 100002;
    public static final int KEY_CLEAR = 100003;
    /** Position keys: all, a half, a third, a quarter of what can be bought or sold. */
    public static final int KEY_POSITION_ALL = -60000;
    public static final int KEY_POSITION_HALF = -60001;
    public static final int KEY_POSITION_THIRD = -60002;
    public static final int KEY_POSITION_QUARTER = -60003;

    /** An input bound to the keyboard with its keyboard type. */
    public static class EditBinding {
        public final EditText editText;
        /**
         * Read each time show runs, so a new type takes effect the next time the keyboard comes
         * up.
         */
        public int keyboardType;
        /**
         * Checked on every focus, click and showKeyboard; a disabled input keeps the keyboard's
         * listeners, which still pass its events on.
         */
        public boolean enable = true;

        public EditBinding(EditText editText, int keyboardType) {
            this.editText = editText;
            this.keyboardType = keyboardType;
        }

        public EditText getEditText() {
            return editText;
        }

        /** ≡ getEditText (the HK/US forms' name). */
        public EditText getEditView() {
            return editText;
        }

        public int getKeyboardType() {
            return keyboardType;
        }

        /** The keys the input shows from its next focus on. */
        public void setKeyboardType(int keyboardType) {
            this.keyboardType = keyboardType;
        }

        /** A disabled binding leaves the input to the system keyboard. */
        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public boolean isEnable() {
            return enable;
        }
    }

    // The binding under the names its callers give it.
    public static class EditInfo extends EditBinding {
        public EditInfo(EditText editText, int keyboardType) {
            super(editText, keyboardType);
        }
    }

    public static class EditTextBinding extends EditBinding {
        public EditTextBinding(EditText editText, int keyboardType) {
            super(editText, keyboardType);
        }
    }

    public static class InputItem extends EditBinding {
        public InputItem(EditText editText, int keyboardType) {
            super(editText, keyboardType);
        }
    }

    public static class EditContent extends EditBinding {
        public EditContent(EditText editText, int keyboardType) {
            super(editText, keyboardType);
        }
    }

    public static class KeyboardEditData extends EditBinding {
        public KeyboardEditData(EditText editText, int keyboardType) {
            super(editText, keyboardType);
        }
    }

    public static class EditItem extends EditBinding {
        public EditItem(EditText editText, int keyboardType) {
            super(editText, keyboardType);
        }
    }

    public static class EditTextParams extends EditBinding {
        public EditTextParams(EditText editText, int keyboardType) {
            super(editText, keyboardType);
        }
    }

    public static class EditorInfo extends EditBinding {
        public EditorInfo(EditText editText, int keyboardType) {
            super(editText, keyboardType);
        }
    }

    public static class EditTextInfo extends EditBinding {
        public EditTextInfo(EditText editText, int keyboardType) {
            super(editText, keyboardType);
        }
    }

    public static class HexinEditInfo extends EditBinding {
        public HexinEditInfo(EditText editText, int keyboardType) {
            super(editText, keyboardType);
        }
    }

    public static class EditTextDesc extends EditBinding {
        public EditTextDesc(EditText editText, int keyboardType) {
            super(editText, keyboardType);
        }
    }

    public static class HexinEditEntry extends EditBinding {
        public HexinEditEntry(EditText editText, int keyboardType) {
            super(editText, keyboardType);
        }
    }

    public static class HexinEditStockControl extends EditBinding {
        public HexinEditStockControl(EditText editText, int keyboardType) {
            super(editText, keyboardType);
        }
    }

    public static class EditLimit extends EditBinding {
        public EditLimit(EditText editText, int keyboardType) {
            super(editText, keyboardType);
        }
    }

    /** The keyboard's focus listener of an input, which passes the focus on to the input's own. */
    abstract static class KeyboardFocus implements View.OnFocusChangeListener {
        /**
         * The listener the input had before binding, unwrapped if it was itself a KeyboardFocus;
         * may be null.
         */
        final View.OnFocusChangeListener own;

        KeyboardFocus(View.OnFocusChangeListener own) {
            this.own = own;
        }
    }

    /** Hears the events of the bound inputs and of the keyboard's keys. */
    public abstract static class HexinEditAndSoftKeyboardListener {
        /** A key event of an input; true when it is consumed. */
        public boolean onHexinKey(View view, int keyCode, KeyEvent event) {
            return false;
        }

        public void onHexinFocusChange(View view, boolean hasFocus) {
        }

        public void onHexinClick(View view) {
        }

        /** The OK key (ACTION_OK) or the input's own editor action. */
        public void onHexinImeAction(int actionId, View view) {
        }

        /** A special key (the position keys): its code, the input, no values. */
        public void onHexinSpecialKey(int keyCode, View view, int[] values) {
        }
    }

    /** Colours and backgrounds of single keys by key code; -1 keeps the key's own. */
    public interface ViewStyleProvider {
        int getViewBackgoundColor(int keyCode);

        int getViewTextColor(int keyCode);

        int getViewBackgoundDrawableRes(int keyCode);
    }

    /** The style provider under another name. */
    public interface KeyStyleProvider extends ViewStyleProvider {
    }

    private final Context mContext;
    /**
     * At most one binding per EditText: addEditBinding drops any earlier binding for the same
     * input.
     */
    private final List<EditBinding> mBindings = new ArrayList<EditBinding>();
    /**
     * Bound to the main looper; it runs refreshDelayed, and release clears its queue.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private HexinEditAndSoftKeyboardListener mListener;
    private SoftKeyboard.KeyboardStateListener mStateListener;
    private ViewStyleProvider mStyleProvider;
    private LinearLayout mKeyboardView;
    /**
     * The binding last shown. hide keeps it, so getCurrentEditView can return an input the
     * keyboard is no longer up for; release sets it to null.
     */
    private EditBinding mCurrent;
    /**
     * The type mKeyboardView was built for. It is -1 before the first build, matching no type
     * constant, so the first show always builds.
     */
    private int mShownType = -1;
    /**
     * Starts true, so the keyboard can show before any page callback arrives.
     */
    private boolean mPageForeground = true;
    private boolean mPageRemoved;
    private boolean mReleased;
    /** Set by SoftKeyboard: its page shows and hides it, the inputs keep their own listeners. */
    protected boolean mPageDriven;

    public HexinCommonSoftKeyboard(Context context) {
        mContext = context;
    }

    /* ---------------- bindings ---------------- */

    /** Binds an input: the keyboard takes its events and comes up for it. */
    public void addEditBinding(EditBinding binding) {
        // After release, new bindings are ignored.
        if (binding == null || binding.editText == null || mReleased) {
            return;
        }
        // Walks backwards so removing an entry does not skip the next one. Binding the same
        // EditText again, for example with a new type, replaces the old binding.
        for (int i = mBindings.size() - 1; i >= 0; i--) {
            if (mBindings.get(i).editText == binding.editText) {
                mBindings.remove(i);
            }
        }
        mBindings.add(binding);
        final EditText edit = binding.editText;
        if (binding.enable) {
            // Only an enabled binding turns off the system keyboard for the input.
            edit.setShowSoftInputOnFocus(false);
        }
        // In page-driven mode only the list and the soft-input flag change; the input's listeners
        // are left to its page.
        if (mPageDriven) {
            return;
        }
        // the input's own focus listener (its page's) still hears the input's focus
        View.OnFocusChangeListener set = edit.getOnFocusChangeListener();
        // If the input already carries a KeyboardFocus from an earlier binding, its saved listener
        // is unwrapped first. Rebinding therefore never nests keyboard focus listeners.
        edit.setOnFocusChangeListener(new KeyboardFocus(set instanceof KeyboardFocus ? ((KeyboardFocus) set).own : set) {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditBinding b = getEditBinding(v);
                // Focus loss hides only when the input losing focus is the current one, so losing
                // focus elsewhere does not close a keyboard shown for another input.
                if (hasFocus && b != null && b.enable) {
                    show(b);
                } else if (!hasFocus && mCurrent != null && mCurrent.editText == v) {
                    hide();
                }
                if (mListener != null) {
                    mListener.onHexinFocusChange(v, hasFocus);
                }
                if (own != null) {
                    // The earlier focus listener runs last, after the keyboard has shown or
                    // hidden.
                    own.onFocusChange(v, hasFocus);
                }
            }
        });
        // A tap on an input that already has focus brings no focus change, so the click listener
        // shows the keyboard too.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditBinding b = getEditBinding(v);
                if (b != null && b.enable) {
                    show(b);
                }
                if (mListener != null) {
                    mListener.onHexinClick(v);
                }
            }
        });
        edit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The listener decides first. Back on key-down is consumed only when hide really
                // closed the keyboard; otherwise back goes on as normal.
                if (mListener != null && mListener.onHexinKey(v, keyCode, event)) {
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return hide();
                }
                return false;
            }
        });
        // With a listener set, every editor action is passed on and consumed; without one, the
        // EditText's default handling runs.
        edit.setOnEditorActionListener((v, actionId, event) -> {
            if (mListener != null) {
                mListener.onHexinImeAction(actionId, v);
                return true;
            }
            return false;
        });
    }

    public void addEditInfo(EditBinding binding) {
        addEditBinding(binding);
    }

    public void registerEditInfo(EditBinding binding) {
        addEditBinding(binding);
    }

    public void registerEditText(EditBinding binding) {
        addEditBinding(binding);
    }

    public void addEditor(EditBinding binding) {
        addEditBinding(binding);
    }

    public void addEditTextInfo(EditBinding binding) {
        addEditBinding(binding);
    }

    public void addEditTextDesc(EditBinding binding) {
        addEditBinding(binding);
    }

    public void addEditText(EditBinding binding) {
        addEditBinding(binding);
    }

    public void addBinding(EditBinding binding) {
        addEditBinding(binding);
    }

    public void addEditTextBinding(EditBinding binding) {
        addEditBinding(binding);
    }

    public void addEditLimit(EditBinding binding) {
        addEditBinding(binding);
    }

    public void addEditEntry(EditBinding binding) {
        addEditBinding(binding);
    }

    public void addInputItem(EditBinding binding) {
        addEditBinding(binding);
    }

    public void addEditItem(EditBinding binding) {
        addEditBinding(binding);
    }

    public void addEditContent(EditBinding binding) {
        addEditBinding(binding);
    }

    public void registerEditData(EditBinding binding) {
        addEditBinding(binding);
    }

    public void registerEditControl(EditBinding binding) {
        addEditBinding(binding);
    }

    public void registerEditBinding(EditBinding binding) {
        addEditBinding(binding);
    }

    /** The binding of an input, or null. */
    public EditBinding getEditBinding(View view) {
        // Searches by identity; there is at most one match, since addEditBinding keeps one binding
        // per input.
        for (EditBinding b : mBindings) {
            if (b.editText == view) {
                return b;
            }
        }
        return null;
    }

    public EditBinding getEditInfo(View view) {
        return getEditBinding(view);
    }

    /* ---------------- listeners ---------------- */

    public void setOnHexinEditAndSoftKeyboardListener(HexinEditAndSoftKeyboardListener listener) {
        // All listener setters below write the same single field, so a new call always replaces
        // the previous listener.
        mListener = listener;
    }

    public void setOnHexinKeyboardListener(HexinEditAndSoftKeyboardListener listener) {
        mListener = listener;
    }

    public void setEditAndSoftKeyboardListener(HexinEditAndSoftKeyboardListener listener) {
        mListener = listener;
    }

    public void setOnHexinKeyListener(HexinEditAndSoftKeyboardListener listener) {
        mListener = listener;
    }

    public void setOnSoftKeyboardListener(HexinEditAndSoftKeyboardListener listener) {
        mListener = listener;
    }

    public void setListener(HexinEditAndSoftKeyboardListener listener) {
        mListener = listener;
    }

    /**
     * Replaces rather than adds: the earlier listener stops hearing events.
     */
    public void addListener(HexinEditAndSoftKeyboardListener listener) {
        mListener = listener;
    }

    public void setKeyboardListener(HexinEditAndSoftKeyboardListener listener) {
        mListener = listener;
    }

    public void setKeyboardStateListener(SoftKeyboard.KeyboardStateListener listener) {
        mStateListener = listener;
    }

    public void setOnKeyboardStateListener(SoftKeyboard.KeyboardStateListener listener) {
        mStateListener = listener;
    }

    public void setKeyboardListener(SoftKeyboard.KeyboardStateListener listener) {
        mStateListener = listener;
    }

    public void setOnSoftKeyboardListener(SoftKeyboard.KeyboardStateListener listener) {
        mStateListener = listener;
    }

    public void setViewStyleProvider(ViewStyleProvider provider) {
        // If the keyboard is not built yet, refreshKeys returns, and the style applies at the next
        // show.
        mStyleProvider = provider;
        refreshKeys();
    }

    public void setKeyStyleProvider(ViewStyleProvider provider) {
        setViewStyleProvider(provider);
    }

    /* ---------------- showing ---------------- */

    /** Brings the keyboard up for a bound input (and focuses it). */
    public void showKeyboard(View view) {
        EditBinding b = getEditBinding(view);
        if (b != null && b.enable) {
            // Requesting focus can fire the focus listener, which calls show first. The second
            // show below then finds the same binding in the same parent and does not notify the
            // state listener again.
            if (!view.hasFocus()) {
                view.requestFocus();
            }
            show(b);
        }
    }

    public void showSoftKeyboard(View view) {
        showKeyboard(view);
    }

    protected void show(EditBinding binding) {
        // Nothing shows after release, after page removal, or while the page is in the background;
        // onPageForeground allows showing again unless the page was removed.
        if (mReleased || mPageRemoved || !mPageForeground) {
            return;
        }
        ViewGroup root = findContentRoot(binding.editText);
        // When no content frame is found, nothing changes, mCurrent included.
        if (root == null) {
            return;
        }
        // True for a different input, and set again below on re-attach. Showing the same input
        // after hide is reported only through that re-attach.
        boolean changed = mCurrent != binding;
        mCurrent = binding;
        // Rebuilds only when the type changes. Two price inputs of type 2 share one keyboard view,
        // while switching to a volume input of type 3 builds a new one and removes the old one
        // from its parent.
        if (mKeyboardView == null || mShownType != binding.keyboardType) {
            if (mKeyboardView != null && mKeyboardView.getParent() != null) {
                ((ViewGroup) mKeyboardView.getParent()).removeView(mKeyboardView);
            }
            mKeyboardView = buildKeyboard(binding.keyboardType);
            mShownType = binding.keyboardType;
        }
        // After hide, or when the input sits in another window, the keyboard is added to this
        // content frame. Every such add counts as a change, so the state listener hears of each
        // appearance.
        if (mKeyboardView.getParent() != root) {
            if (mKeyboardView.getParent() != null) {
                ((ViewGroup) mKeyboardView.getParent()).removeView(mKeyboardView);
            }
            root.addView(mKeyboardView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            changed = true;
        }
        mKeyboardView.setVisibility(View.VISIBLE);
        // Restyles the keys on every show, so changes in the style provider's answers appear.
        refreshKeys();
        if (changed && mStateListener != null) {
            mStateListener.onKeyBoardShow(binding.keyboardType, binding.editText);
        }
    }

    /** Closes the keyboard; true when it was showing. */
    public boolean hide() {
        // Showing means being attached; hide removes the view instead of making it GONE, and it
        // leaves mCurrent as it was.
        if (!isShowing()) {
            return false;
        }
        ((ViewGroup) mKeyboardView.getParent()).removeView(mKeyboardView);
        EditBinding current = mCurrent;
        if (mStateListener != null && current != null) {
            mStateListener.onKeyBoardDismiss(current.keyboardType, current.editText);
        }
        return true;
    }

    public boolean hideKeyboard() {
        return hide();
    }

    public boolean hideSoftKeyboard() {
        return hide();
    }

    public boolean dismissKeyboard() {
        return hide();
    }

    public boolean dismiss() {
        return hide();
    }

    public boolean isShowing() {
        // All three must hold. The view is attached after show and detached after hide.
        return mKeyboardView != null && mKeyboardView.getParent() != null
                && mKeyboardView.getVisibility() == View.VISIBLE;
    }

    /** The input the keyboard is (or was last) up for, or null. */
    public View getCurrentEditView() {
        return mCurrent == null ? null : mCurrent.editText;
    }

    public View getCurrentView() {
        return getCurrentEditView();
    }

    public View getFocusedView() {
        return getCurrentEditView();
    }

    /** Height of the keyboard in pixels (measured when it was shown, else its four rows of keys). */
    public int getKeyboardHeight() {
        if (mKeyboardView != null && mKeyboardView.getHeight() > 0) {
            return mKeyboardView.getHeight();
        }
        // Before the first layout pass the height is 0, so it falls back to four 48dp rows, which
        // is 192dp, or 576px at density 3.
        return dp(4 * KEY_HEIGHT_DP);
    }

    /** Applies the style provider to the keys again (after the page's state changed). */
    public void refreshKeys() {
        if (mKeyboardView == null) {
            return;
        }
        for (int r = 0; r < mKeyboardView.getChildCount(); r++) {
            // The casts rely on the shape buildKeyboard makes: a board of row LinearLayouts that
            // hold only Buttons.
            ViewGroup row = (ViewGroup) mKeyboardView.getChildAt(r);
            for (int k = 0; k < row.getChildCount(); k++) {
                styleKey((Button) row.getChildAt(k));
            }
        }
    }

    public void refreshDelayed(long delayMillis) {
        // Runs on the main looper; release drops any run still pending.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshKeys();
            }
        }, delayMillis);
    }

    /* ---------------- lifecycle ---------------- */

    /** Built and not released: it can be reused. */
    public boolean isValid() {
        // Being in the background does not make the keyboard invalid; only page removal or release
        // does, and neither can be undone.
        return !mReleased && !mPageRemoved;
    }

    public boolean isInitialized() {
        return isValid();
    }

    public boolean isRegistered() {
        return isValid();
    }

    public boolean isAttached() {
        return isValid();
    }

    public boolean isKeyboardRegistered() {
        return isValid();
    }

    public void onPageForeground() {
        // A removed page stays out of use: a later foreground cannot undo onPageRemove.
        if (!mPageRemoved) {
            mPageForeground = true;
        }
    }

    public void onPageBackground() {
        // The flag is cleared before hiding, so every show is refused until onPageForeground.
        mPageForeground = false;
        hide();
    }

    /**
     * The page is gone: the keyboard stays out of use for good.
     */
    public void onPageRemove() {
        mPageForeground = false;
        mPageRemoved = true;
        hide();
    }

    public boolean isPageForeground() {
        return mPageForeground;
    }

    /** True when one of the bound inputs lies in the view tree of root. */
    public boolean hasInputIn(View root) {
        for (EditBinding b : mBindings) {
            // Climbs the parent chain from each input and stops at the first parent that is not a
            // View, which is the top of the tree.
            for (View v = b.editText; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v == root) {
                    return true;
                }
            }
        }
        return false;
    }

    public void onBackground() {
        // Unlike onPageBackground, this leaves the foreground flag set, so the next focus or tap
        // shows the keyboard again.
        hide();
    }

    /** Closes the keyboard and lets the inputs go; it is not used again. */
    public void release() {
        hide();
        for (EditBinding b : mBindings) {
            // Page-driven bindings never got listeners from this class, so only the system
            // keyboard is turned back on for them.
            if (mPageDriven) {
                b.editText.setShowSoftInputOnFocus(true);
                continue;
            }
            b.editText.setOnFocusChangeListener(null);
            b.editText.setOnClickListener(null);
            b.editText.setOnKeyListener(null);
            b.editText.setOnEditorActionListener(null);
            b.editText.setShowSoftInputOnFocus(true);
        }
        mBindings.clear();
        mCurrent = null;
        mListener = null;
        mStateListener = null;
        mHandler.removeCallbacksAndMessages(null);
        // Never reset: from here on addEditBinding and show return at once, and isValid is false.
        mReleased = true;
    }

    public void destroy() {
        release();
    }

    public void onRemove() {
        release();
    }

    /* ---------------- keys ---------------- */

    private static final int KEY_HEIGHT_DP = 48;

    /** A key: its label and code (a typed text for a 0 code). */
    private static final class Key {
        /**
         * The text shown on the button.
         */
        final String label;
        /**
         * 0 for typed keys; special keys carry one of the KEY_ constants.
         */
        final int code;
        /**
         * Null for special keys; onKey branches on this field, not on the code.
         */
        final String text;

        Key(String label, int code, String text) {
            this.label = label;
            this.code = code;
            this.text = text;
        }
    }

    /**
     * A typed key shows and types the same text.
     */
    private static Key text(String s) {
        return new Key(s, 0, s);
    }

    private static Key special(String label, int code) {
        return new Key(label, code, null);
    }

    private List<Key[]> layoutOf(int type) {
        List<Key[]> rows = new ArrayList<Key[]>();
        Key hide = special("隐藏", KEY_HIDE);
        Key delete = special("删除", KEY_DELETE);
        Key ok = special("确定", KEY_OK);
        switch (type) {
            case TYPE_STOCK_CODE:
                // Prefix keys type several characters in one tap: "600" followed by "5" gives
                // "6005".
                rows.add(new Key[] {text("1"), text("2"), text("3"), text("600")});
                rows.add(new Key[] {text("4"), text("5"), text("6"), text("000")});
                rows.add(new Key[] {text("7"), text("8"), text("9"), text("300")});
                rows.add(new Key[] {hide, text("0"), delete, ok});
                break;
            case TYPE_VOLUME:
            case TYPE_VOLUME_POSITION:
            case TYPE_VOLUME_POSITION_2:
            case TYPE_VOLUME_POSITION_3:
                // Types 4, 10 and 12 get a top row of position keys, giving five rows; type 3 has
                // four.
                if (type != TYPE_VOLUME) {
                    rows.add(new Key[] {special("全仓", KEY_POSITION_ALL), special("1/2", KEY_POSITION_HALF),
                            special("1/3", KEY_POSITION_THIRD), special("1/4", KEY_POSITION_QUARTER)});
                }
                rows.add(new Key[] {text("1"), text("2"), text("3"), delete});
                rows.add(new Key[] {text("4"), text("5"), text("6"), text("00")});
                rows.add(new Key[] {text("7"), text("8"), text("9"), text("0")});
                rows.add(new Key[] {hide, special("清空", KEY_CLEAR), ok});
                break;
            case TYPE_ALPHANUMERIC:
                rows.add(keysOf("1234567890"));
                rows.add(keysOf("qwertyuiop"));
                rows.add(keysOf("asdfghjkl"));
                rows.add(keysOf("zxcvbnm"));
                rows.add(new Key[] {hide, delete, ok});
                break;
            default:
                // Reached by 2, 8, 13 and by any unknown value, such as 5.
                rows.add(new Key[] {text("1"), text("2"), text("3"), delete});
                rows.add(new Key[] {text("4"), text("5"), text("6"), text(".")});
                rows.add(new Key[] {text("7"), text("8"), text("9"), text("0")});
                rows.add(new Key[] {hide, special("清空", KEY_CLEAR), ok});
                break;
        }
        return rows;
    }

    private static Key[] keysOf(String chars) {
        // One typed key per character, in string order.
        Key[] keys = new Key[chars.length()];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = text(String.valueOf(chars.charAt(i)));
        }
        return keys;
    }

    private LinearLayout buildKeyboard(int type) {
        LinearLayout board = new LinearLayout(mContext);
        board.setOrientation(LinearLayout.VERTICAL);
        board.setBackgroundColor(0xFFD2D5DB);
        // Being clickable, the board takes taps on its gaps, so they do not reach the views
        // underneath.
        board.setClickable(true);
        for (Key[] keys : layoutOf(type)) {
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (final Key key : keys) {
                Button button = new Button(mContext);
                button.setText(key.label);
                // The Key is kept as the button's tag so styleKey can find its code later.
                button.setTag(key);
                button.setAllCaps(false);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onKey(key);
                    }
                });
                // Width 0 with weight 1 splits a row equally: a 3-key row gives each key a third,
                // and a 10-key row a tenth.
                row.addView(button, new LinearLayout.LayoutParams(0, dp(KEY_HEIGHT_DP), 1));
            }
            board.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return board;
    }

    private void styleKey(Button button) {
        Key key = (Key) button.getTag();
        // The defaults are reset first, so a key whose provider now answers -1 goes back to black
        // on white.
        button.setTextColor(Color.BLACK);
        button.setBackgroundColor(Color.WHITE);
        if (mStyleProvider == null || key == null) {
            return;
        }
        // All typed keys share code 0, so the provider can style them only as one group.
        int code = key.code;
        int textColor = mStyleProvider.getViewTextColor(code);
        if (textColor != -1) {
            button.setTextColor(textColor);
        }
        int drawable = mStyleProvider.getViewBackgoundDrawableRes(code);
        int color = mStyleProvider.getViewBackgoundColor(code);
        // A drawable wins over a colour; 0 and -1 both mean no drawable.
        if (drawable != -1 && drawable != 0) {
            button.setBackgroundResource(drawable);
        } else if (color != -1) {
            button.setBackgroundColor(color);
        }
    }

    /** A key was tapped: type, delete, clear, hide, OK or a special key. */
    private void onKey(Key key) {
        EditBinding binding = mCurrent;
        // mCurrent is set only by show, so before any show a tap does nothing.
        if (binding == null) {
            return;
        }
        EditText edit = binding.editText;
        if (key.text != null) {
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_UNKNOWN);
            // The listener sees a typed key only as KEYCODE_UNKNOWN, without its text, and can
            // block all typing by returning true.
            if (mListener != null && mListener.onHexinKey(edit, KeyEvent.KEYCODE_UNKNOWN, event)) {
                return;
            }
            Editable text = edit.getText();
            // A reversed selection is put in order: a selection from 5 to 2 replaces characters 2
            // to 5 with the key's text.
            int start = Math.max(0, Math.min(Selection.getSelectionStart(text), Selection.getSelectionEnd(text)));
            int end = Math.max(0, Math.max(Selection.getSelectionStart(text), Selection.getSelectionEnd(text)));
            // With no cursor (start -1), the text is appended at the end.
            if (Selection.getSelectionStart(text) < 0) {
                start = end = text.length();
            }
            text.replace(start, end, key.text);
            return;
        }
        switch (key.code) {
            case KEY_DELETE: {
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                if (mListener != null && mListener.onHexinKey(edit, KeyEvent.KEYCODE_DEL, event)) {
                    return;
                }
                Editable text = edit.getText();
                int start = Selection.getSelectionStart(text);
                int end = Selection.getSelectionEnd(text);
                if (start < 0) {
                    start = end = text.length();
                }
                // A selection is deleted as a whole. Otherwise the character before the cursor
                // goes, and at position 0 nothing happens.
                if (start != end) {
                    text.delete(Math.min(start, end), Math.max(start, end));
                } else if (start > 0) {
                    text.delete(start - 1, start);
                }
                break;
            }
            case KEY_CLEAR:
                // Clearing does not pass through onHexinKey, so the listener cannot block it.
                edit.setText("");
                break;
            case KEY_HIDE:
                hide();
                break;
            case KEY_OK: {
                // The keyboard is hidden before the listener runs, so the listener already sees it
                // closed.
                hide();
                if (mListener != null) {
                    mListener.onHexinImeAction(ACTION_OK, edit);
                }
                break;
            }
            default:
                if (mListener != null) {
                    // Any other code reaches here, which in these layouts means only the position
                    // keys, and it is passed on with null values.
                    mListener.onHexinSpecialKey(key.code, edit, null);
                }
                break;
        }
    }

    /** The content frame of the window the input is in (the keyboard sits at its bottom). */
    private static ViewGroup findContentRoot(View view) {
        View root = view.getRootView();
        // First tries the content frame of the view's own window.
        View content = root == null ? null : root.findViewById(android.R.id.content);
        if (content instanceof FrameLayout) {
            return (FrameLayout) content;
        }
        Context context = view.getContext();
        // Then unwraps context wrappers until an Activity appears, or until a context is reached
        // that is neither a wrapper nor an Activity.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            View decor = ((Activity) context).findViewById(android.R.id.content);
            if (decor instanceof FrameLayout) {
                return (FrameLayout) decor;
            }
        }
        // With no FrameLayout found, show leaves everything unchanged.
        return null;
    }

    private int dp(int value) {
        // The cast truncates: 48dp at density 2.75 gives 132px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }
}
