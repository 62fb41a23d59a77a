/*
 * Supplies fixed menu node ids for the trade tab and turns a broker id string into a tab bar node
 * id. Also reports the trade account frame kept in one public static field.
 */
package unnamed;

/**
 * Trade-tab settings that depend on the broker and on an externally activated trade account.
 */
public class TradeAccountHelper {
    /**
     * Menu node listing, per tab stack, the frames that belong to it.
     */
    public static final int TAB_STACK_NODE_ID = 3998;
    /**
     * Tab bar menu node used when the broker id gives none.
     */
    public static final int DEFAULT_TAB_BAR_NODE_ID = 3999;

    /**
     * Root frame of the trade tab for the active trade account; 0 while none is active.
     */
    public static int sActiveAccountFrameId = 0;

    public static int getTabStackNodeId() {
        return TAB_STACK_NODE_ID;
    }

    /**
     * @param qsid broker id read from the quote configuration
     * @return the tab bar node id the broker's id names, or the default tab bar node when it is
     *         no valid node id
     */
    public static int parseId(String qsid) {
        if (qsid == null) {
            return DEFAULT_TAB_BAR_NODE_ID;
        }
        try {
            // Trims before parsing, so " 42 " gives 42. "0", "-5" and "40000" (above 32767) give
            // 3999, and "abc" gives 3999 through the catch.
            int id = Integer.parseInt(qsid.trim());
            return id > 0 && id <= Short.MAX_VALUE ? id : DEFAULT_TAB_BAR_NODE_ID;
        } catch (NumberFormatException e) {
            return DEFAULT_TAB_BAR_NODE_ID;
        }
    }

    /**
     * @return true while a trade account is active; the trade tab then resets to getAccountId()
     */
    public static boolean isActive() {
        // Any value of 0 or below counts as no active account, since the public field can be set
        // to anything.
        return sActiveAccountFrameId > 0;
    }

    /**
     * @return the trade tab's root frame for the active account, 0 when none is active
     */
    public static int getAccountId() {
        return sActiveAccountFrameId;
    }
}
