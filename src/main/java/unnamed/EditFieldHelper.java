/*
 * Validates the order form's price text and steps the volume field by whole lots of 100 shares.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.widget.EditText;

import com.evtanix.util.HexinUtils;

/**
 * Checks and steps of the order form's input fields.
 */
public class EditFieldHelper {

    /** A volume step: one lot of 100 shares. */
    public static final int VOLUME_STEP = 100;

    /** True when the price text is empty, not a number, or not above zero. */
    public static boolean isInvalidPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return true;
        }
        try {
            // The text is trimmed before parsing, so " 12.5 " counts as valid, while "0", "-1" and
            // "abc" are invalid.
            return Double.parseDouble(price.trim()) <= 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Adds or takes one lot to or from the volume field, keeping a whole number of lots: 250 goes
     * up to 300 and down to 200. The volume does not go below 0; an empty or unreadable field
     * counts as 0. The cursor is put at the end.
     */
    public static void changeVolume(EditText volumeView, boolean isAdd, StockInfo stockInfo) {
        // A missing view is ignored.
        if (volumeView == null) {
            return;
        }
        long volume = 0;
        String text = volumeView.getText().toString().trim();
        // Only all-digit text is parsed; "1.5" or "-100" count as 0.
        if (HexinUtils.isDigital(text)) {
            try {
                // Digit strings too long for a long throw here and count as 0.
                volume = Long.parseLong(text);
            } catch (NumberFormatException e) {
                volume = 0;
            }
        }
        if (isAdd) {
            // Adding drops any partial lot, then adds one: 250 goes to 300, and 300 goes to 400.
            volume = (volume / VOLUME_STEP + 1) * VOLUME_STEP;
        } else if (volume % VOLUME_STEP != 0) {
            // Removing first drops a partial lot only, so 250 goes to 200.
            volume = volume / VOLUME_STEP * VOLUME_STEP;
        } else {
            // A whole number of lots loses one lot, and never goes below 0: 300 goes to 200, and 0
            // stays 0.
            volume = Math.max(0, volume - VOLUME_STEP);
        }
        volumeView.setText(String.valueOf(volume));
        // The text is read back after setText, because setText installs new text, and the cursor
        // is moved to its end.
        Editable editable = volumeView.getText();
        if (editable != null) {
            Selection.setSelection(editable, editable.length());
        }
    }
}
