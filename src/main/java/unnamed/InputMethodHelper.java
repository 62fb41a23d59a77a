/*
 * Tracks at most one app keyboard as the one showing. It is set whenever a keyboard made here, or
 * passed to showKeyboard, shows. It is cleared by hide or when the page that bound it is
 * destroyed. bindKeyboard creates a keyboard and wires it to a field and to the owner's lifecycle.
 * hideSoftInput also hides the system input method of the current activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.evtanix.android.inputmanager.IHXKeyboard;
import com.evtanix.android.inputmanager.util.KeyboardBindViewFocusChangeListener;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.ui.style.keyboard.keyboard.impl.IStockSearchKeyboard;
import com.evtanix.ui.style.keyboard.keyboard.impl.StockSearchKeyboard;

/**
 * The app's keyboards (a service, ServiceLocator2.get(InputMethodHelper.class)): binds a keyboard
 * to an input field for the life of a page, remembers the one showing and hides it.
 */
public class InputMethodHelper {

    /**
     * Only the last keyboard shown is kept; showing another replaces it here without hiding the
     * first.
     */
    private IHXKeyboard showingKeyboard;

    /**
     * Binds a keyboard of the given kind to the field until the owner is destroyed; the keyboard
     * shows while the field has the focus.
     */
    @SuppressWarnings("unchecked")
    public <T extends IHXKeyboard> T bindKeyboard(LifecycleOwner owner, EditText field, Class<T> kind) {
        // Only the stock search kind can be made. Any other class fails at once, before the field
        // is touched.
        if (kind != IStockSearchKeyboard.class) {
            throw new IllegalArgumentException("no keyboard of kind " + kind.getName());
        }
        // The subclass records itself on every show, including shows started by the focus
        // listener, so hide() can find it.
        final StockSearchKeyboard keyboard = new StockSearchKeyboard(field) {
            @Override
            public void show(android.widget.TextView target) {
                super.show(target);
                showingKeyboard = this;
            }
        };
        // The keyboard shows while the field has the focus.
        field.setOnFocusChangeListener(new KeyboardBindViewFocusChangeListener(this, keyboard, owner));
        // With a null owner no destroy hook is added, so hiding this keyboard is left to the
        // caller.
        if (owner != null) {
            owner.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    keyboard.hide();
                    // Cleared only if the tracked keyboard is still this one, so a keyboard shown
                    // later for another field stays tracked.
                    if (showingKeyboard == keyboard) {
                        showingKeyboard = null;
                    }
                }
            });
        }
        // The kind was checked to be IStockSearchKeyboard above; because of erasure, this cast
        // does no check at run time.
        return (T) keyboard;
    }

    /** Shows the keyboard for the field and remembers it as the one showing. */
    public void showKeyboard(IHXKeyboard keyboard, LifecycleOwner owner, TextView field) {
        if (keyboard == null) {
            return;
        }
        keyboard.show(field);
        showingKeyboard = keyboard;
    }

    /** Hides the keyboard showing now; true when one was showing. */
    public boolean hide() {
        IHXKeyboard keyboard = showingKeyboard;
        // Cleared before hiding, so a second hide() returns false even if the first keyboard's
        // hide failed.
        showingKeyboard = null;
        // True needs both a tracked keyboard and that keyboard's own hide returning true.
        return keyboard != null && keyboard.hide();
    }

    /** The same as hide. */
    public boolean hideSoftKeyboard() {
        return hide();
    }

    /** Hides the app's keyboard and the system input method of the current screen. */
    public void hideSoftInput() {
        hide();
        Activity activity = MiddlewareProxy.getActivity();
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to pass, so the system input method is
        // left as it is.
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
