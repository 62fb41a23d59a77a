/*
 * Callback interface taking the content view and the height of the keyboard shown below it.
 */
package unnamed;

import android.view.View;

/**
 * Told when an app keyboard (IHXBaseKeyboard) shows its keys below a content view, with the
 * keyboard's height.
 */
public interface ContentResizeListener {
    void onResize(View container, int keyboardHeight);
}
