/*
 * Keeps a UI controller's display state as one of four int constants.
 */
package unnamed;

/**
 * Display state of a UI controller.
 */
public class DisplayState {
    /**
     * Values 1 to 4, in the order a controller goes through them.
     */
    public static final int STATE_INIT = 1;
    public static final int STATE_BACKGROUND = 2;
    public static final int STATE_FOREGROUND = 3;
    public static final int STATE_REMOVED = 4;

    /**
     * One of the STATE_ values; 3 while the controller is shown.
     */
    public int state = STATE_INIT;
}
