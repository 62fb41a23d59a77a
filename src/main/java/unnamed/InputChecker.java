/*
 * Builds one app keyboard per form in the constructor and registers it with the current page
 * through MiddlewareProxy. Each addCheckItem binds one more field to that same keyboard. hideInput
 * and onRemove act on it too.
 */
package unnamed;

import android.content.Context;
import android.widget.EditText;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * The input fields of a form on the app's keyboard: each check item is a field with its keyboard
 * type (0 code, 2 price, 3 volume); hideInput hides the keyboard.
 */
public class InputChecker {

    /** A field and the keyboard type it is typed with. */
    public static class CheckItem extends HexinCommonSoftKeyboard.EditBinding {
        public CheckItem(EditText editText, int keyboardType) {
            super(editText, keyboardType);
        }
    }

    public HexinCommonSoftKeyboard mKeyboard;

    public InputChecker(Context context) {
        mKeyboard = new HexinCommonSoftKeyboard(context);
        // Registered at construction, so the checker belongs to whatever page is current when it
        // is made.
        MiddlewareProxy.registeHexinKeyboardToCurrentPage(mKeyboard);
    }

    public void addCheckItem(CheckItem item) {
        mKeyboard.addEditBinding(item);
    }

    public void hideInput() {
        mKeyboard.hideSoftKeyboard();
    }

    public void onRemove() {
        // Releases the keyboard made in the constructor; call it when the form goes away.
        mKeyboard.release();
    }
}
