package unnamed;

/**
 * Told when a dialog page has been dismissed.
 */
public interface DismissCallback {
    /**
     * @param frameId id of the dialog page that was dismissed
     */
    void onDismiss(int frameId);
}
