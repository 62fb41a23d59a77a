/*
 * Supplies one trade-tab frame id through two getters. Both return ACCOUNT_FRAME_ID, so the
 * logged-in account frame and the default reset root are always the same frame.
 */
package unnamed;

/**
 * Frame ids of the trade tab for a logged-in A-share account.
 */
public class AccountIdHelper {
    /**
     * Trade first page of a logged-in A-share account: the trade tab resets to it, and the tab
     * manager leaves it alone when it is already shown. It is the trade home 2602
     * (DynamicWeiTuoFirstPageThirdTrade), which shows the account once it is logged in.
     */
    public static final int ACCOUNT_FRAME_ID = 2602;

    /**
     * @return the frame showing the logged-in account; back from it with a simulated account is
     *         handled by the account switcher
     */
    public static int getFrameId() {
        return ACCOUNT_FRAME_ID;
    }

    /**
     * @return the root frame the trade tab resets to for the default account
     */
    public static int getDefaultAccountId() {
        // Because both getters share the constant, changing ACCOUNT_FRAME_ID moves the reset
        // target and the account frame together.
        return ACCOUNT_FRAME_ID;
    }
}
