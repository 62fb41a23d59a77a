package unnamed;

/**
 * A view that owns a keyboard: the lists it fills ask it to hide the keyboard when the user
 * touches them.
 */
public interface ForegroundListener {

    /** Hides the keyboard; true when one was showing. */
    boolean hideSoftKeyboard();
}
