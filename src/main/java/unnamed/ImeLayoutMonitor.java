/*
 * Declares a watcher of the system input method's height, which observers register with. init
 * starts the watch and recycle ends it, and computeHeight can be polled at any time for the
 * current height, 0 while hidden.
 */
package unnamed;

/**
 * Watches the system input method's height on a screen (AdjustNothingIMEMonitor) and tells its
 * listeners when the system keyboard shows or hides.
 */
public interface ImeLayoutMonitor {

    /** Told when the system keyboard shows (with its height) or hides. */
    interface Listener {
        void onSystemKeyboardShow(int keyboardHeight);

        void onSystemKeyboardHide(boolean paddingMode);
    }

    void addObserver(Listener listener);

    void removeObserver(Listener listener);

    /** The system keyboard's height now; 0 when it is hidden. */
    int computeHeight();

    /** Starts watching. */
    void init();

    /** Stops watching and lets go of the screen. */
    void recycle();
}
