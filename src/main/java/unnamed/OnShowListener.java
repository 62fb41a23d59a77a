/*
 * A single callback naming the keyboard that appeared and the text field it edits.
 */
package unnamed;

import android.widget.TextView;

import com.evtanix.android.inputmanager.IHXKeyboard;

/**
 * Told when a keyboard shows for an input field.
 */
public interface OnShowListener {
    void onShow(IHXKeyboard keyboard, TextView operateField);
}
