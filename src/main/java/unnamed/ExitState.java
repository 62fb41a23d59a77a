package unnamed;

/**
 * Exit state shared by the UI managers.
 */
public class ExitState {
    /**
     * Set when the app was opened by another app and back should return there. The tab manager
     * reads and clears it on the next back.
     */
    public static boolean returnToOtherApp = false;
}
