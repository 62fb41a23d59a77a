/*
 * Default findViewById for keyboards: looks the id up under the keyboard's root view, or returns
 * null without one.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.inputmanager.IHXBaseKeyboard;

public final class KeyboardDefaults {
   public static View $default$findViewById(final IHXBaseKeyboard iHXBaseKeyboard, final int n) {
        if (iHXBaseKeyboard.getRootView() != null) {
            return iHXBaseKeyboard.getRootView().findViewById(n);
        }
        return null;
    }
}
