package unnamed;

/**
 * Told when the quote session has been authenticated.
 */
public interface AuthProcessListener {

    /** @param isChangePassport true when the server issued a new passport in this answer */
    void onAuthSuccess(boolean isChangePassport);
}
