/*
 * Holds the trade account bound in the current login, in one field. resetClient clears it back to
 * null, the same state as a fresh object.
 */
package unnamed;

/**
 * Keeps whether the trade account of this login was bound to the user for quick login. A new
 * trade login or a logout resets it, so the next login binds again.
 */
public class BindLoginAccountNetworkClient {

    /**
     * null means no account has been bound since creation or the last reset.
     */
    private String mBoundAccount;

    /** The trade account bound in this login, or null. */
    public String getBoundAccount() {
        return mBoundAccount;
    }

    public void setBoundAccount(String account) {
        mBoundAccount = account;
    }

    /** Forgets the binding of the last login. */
    public void resetClient() {
        mBoundAccount = null;
    }
}
