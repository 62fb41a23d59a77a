/*
 * Three callbacks, one per dialog button; only the stamp button lets the listener decide whether
 * the dialog closes.
 */
package unnamed;

/**
 * Told which button of a feedback dialog (FeedBackView) was pressed.
 */
public interface FeedBackCallback {

    void onSupportClick();

    /** @return true to close the dialog, false to keep it open */
    boolean onStampClick();

    void onRefuseClick();
}
