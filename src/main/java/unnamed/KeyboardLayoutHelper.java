/*
 * Slides a container with translationY so an item clears a soft keyboard, and sets it back; both
 * calls do nothing for a null view.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

/** Moves a container up so the focused input stays above a soft keyboard, and back. */
public final class KeyboardLayoutHelper {

    private KeyboardLayoutHelper() {
    }

    /**
     * Shifts the container up by as much as the item's bottom (plus the gap) would lie under a
     * keyboard of that height at the bottom of the container's window.
     */
    public static void adjustForKeyboard(View container, View item, int keyboardHeight, int gap) {
        if (container == null || item == null) {
            return;
        }
        Rect window = new Rect();
        container.getWindowVisibleDisplayFrame(window);
        int[] location = new int[2];
        item.getLocationInWindow(location);
        // Adding back the current translation measures the item where it was laid out, so repeated
        // calls don't stack: y 1000, height 150, gap 20 and translation -50 give 1220; with window
        // bottom 1920 and a keyboard of 800, keyboardTop is 1120 and the container moves to -100.
        int itemBottom = location[1] + item.getHeight() + gap - (int) container.getTranslationY();
        int keyboardTop = window.bottom - keyboardHeight;
        container.setTranslationY(itemBottom > keyboardTop ? keyboardTop - itemBottom : 0);
    }

    /** Puts the container at the offset (0: where it was laid out). */
    public static void resetLayout(View container, int offset) {
        if (container != null) {
            container.setTranslationY(offset);
        }
    }
}
