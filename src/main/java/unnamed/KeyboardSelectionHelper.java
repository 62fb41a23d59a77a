/*
 * Stores and reads one int, the last chosen key set, in the preference file
 * sp_stock_search_keyboard through PrefsHelper.
 */
package unnamed;

import com.evtanix.ui.style.keyboard.keyboard.impl.IStockSearchKeyboard;

/**
 * Remembers the key set the user last chose on the stock search keyboard, so the next search
 * opens with it.
 */
public class KeyboardSelectionHelper {

    private static final String SP_NAME = "sp_stock_search_keyboard";
    private static final String KEY_SELECTED = "last_selected_keyboard";

    public static int getLastSelectedKeyboard() {
        // Until something is saved, the digit keyboard is the default.
        return PrefsHelper.getDefaultInt(SP_NAME, KEY_SELECTED, IStockSearchKeyboard.KEYBOARD_DIGIT);
    }

    public static void saveSelectedKeyboard(int keyboard) {
        PrefsHelper.saveDefaultInt(SP_NAME, KEY_SELECTED, keyboard);
    }
}
