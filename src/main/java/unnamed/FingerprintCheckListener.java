/*
 * Callbacks of one fingerprint check. Failed matches may repeat while the check goes on, and
 * onFingerprintDismiss comes after the others, so a listener can hold its verdict until then.
 */
package unnamed;

import android.content.Context;

/** Told how a fingerprint check (CheckFingerprintDialog) goes. */
public interface FingerprintCheckListener {
    /** The check ended with an error (cancelled, locked out, no sensor ...). */
    void onFingerprintCheckError(Context context, int errorCode, CharSequence errString);

    /** A finger did not match; the check goes on. */
    void onFingerprintCheckFailed(boolean locked);

    /**
     * The finger matched.
     */
    void onFingerprintCheckSuccess();

    /** The dialog went away (after any of the above, or the user closed it). */
    void onFingerprintDismiss();
}
