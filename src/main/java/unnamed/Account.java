/*
 * Holds the fields that identify a logged-in trade account, read through getters that return the
 * public fields as they are.
 */
package unnamed;

/**
 * A trade account that has logged in (A-share, margin, Hong Kong, US ...).
 */
public class Account {
    /**
     * Branch (yyb) of the account; isMoni marks a simulated account.
     */
    public WeituoYybInfo mWeituoYYBInfo;
    /**
     * Nature of the account as the server reports it; 5 marks an account the trade tab does not
     * reset.
     */
    public int mAccountNatureType;

    public WeituoYybInfo getWeituoYYBInfo() {
        return mWeituoYYBInfo;
    }

    public int getAccountNatureType() {
        return mAccountNatureType;
    }

    /** The account number (fund account). */
    public String mAccount;

    /**
     * Returns the field directly, so the result is null when mAccount was never set.
     */
    public String getAccount() {
        return mAccount;
    }
}
