/*
 * Keeps one process-wide flag: markChanged sets it, isChanged reads it and clear resets it.
 * Checking and clearing are separate calls.
 */
package unnamed;

/**
 * Remembers that the user's identity on the quote server changed (a new passport), so data kept
 * per user (such as the self-selected stocks) is synchronised again on the next chance.
 */
public class SyncFlagHelper {

    /**
     * volatile, so a mark set on one thread is seen by a reader on another.
     */
    private static volatile boolean sChanged;

    public static void markChanged() {
        sChanged = true;
    }

    public static boolean isChanged() {
        return sChanged;
    }

    /** Clears the mark once the synchronisation has been done. */
    public static void clear() {
        sChanged = false;
    }
}
