/*
 * Adds to the shared keyboard contract the hide and content-resize notifications that a keyboard
 * drawn inside the app's own views can give. Each kind of listener has its own add and remove
 * pair.
 */
package com.evtanix.android.inputmanager;

import android.view.View;

import unnamed.ContentResizeListener;

/**
 * A keyboard the app draws itself: it tells when it hides and how much room its keys take below
 * the content.
 */
public interface IHXBaseKeyboard extends IHXKeyboard {

    /** Told when the keyboard hides. */
    interface OnHideListener {
        void onHide(IHXKeyboard keyboard);
    }

    /** The keyboard's own view; null while it has none. */
    View getRootView();

    void addOnHideListener(OnHideListener listener);

    void removeOnHideListener(OnHideListener listener);

    void addContentResizeListener(ContentResizeListener listener);

    void removeContentResizeListener(ContentResizeListener listener);
}
