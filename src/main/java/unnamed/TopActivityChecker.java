/*
 * Declares the abstract Provider that reports the top screen's description from a Context. Only
 * the contract is defined here.
 */
package unnamed;

import android.content.Context;

/**
 * Checks which screen is on top of the device, through a provider that suits the system version.
 */
public class TopActivityChecker {

    /** Tells the top screen's description; null when the system does not say. */
    public abstract static class Provider {
        public abstract String getTopActivityInfo(Context context);
    }
}
