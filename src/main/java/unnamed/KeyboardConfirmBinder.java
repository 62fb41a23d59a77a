/*
 * Forwards the stock search keyboard's confirm key to the StockSearch given at construction,
 * passing the view, keyboard and input connection on unchanged.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.StockSearch;
import com.evtanix.android.inputmanager.IHXInputConnection;
import com.evtanix.android.inputmanager.IHXKeyboard;
import com.evtanix.ui.style.keyboard.keyboard.impl.IStockSearchKeyboard;

/**
 * Binds the confirm key of the stock search keyboard to StockSearch.onKeyboardConfirm.
 */
public class KeyboardConfirmBinder implements IStockSearchKeyboard.ConfirmKeyBinder {

    private final StockSearch target;

    public KeyboardConfirmBinder(StockSearch target) {
        this.target = target;
    }

    @Override
    public void onConfirm(View view, IHXKeyboard keyboard, IHXInputConnection connection) {
        // The target must not be null; it is used only here, on each confirm.
        target.onKeyboardConfirm(view, keyboard, connection);
    }
}
