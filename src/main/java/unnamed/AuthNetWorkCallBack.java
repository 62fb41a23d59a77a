package unnamed;

/**
 * What a login page hears of its account requests (LoginAuthNetWorkClientTask): the login was
 * accepted, the answer to a request for a password by SMS, or a message to show.
 */
public interface AuthNetWorkCallBack {

    /** The server accepted the login; the user is signed in. */
    void onAuthSuccess();

    /**
     * The answer to a request for a password (verification code) by SMS.
     *
     * @param result      0 when the code was sent, below 0 when not (-5: not a valid phone number)
     * @param desc        a description of the result, or null
     * @param disPlayTime a phone number to put in the name field (with desc), or null
     * @param message     the server's message, or null for the default text
     */
    void onRegister(int result, String desc, String disPlayTime, String message);

    /**
     * A message to show; a tiptype of "-99" shows nothing.
     */
    void showTipDialog(String tiptype, String message);
}
