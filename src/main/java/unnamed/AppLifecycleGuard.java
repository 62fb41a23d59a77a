package unnamed;

/**
 * Watches over the app's state across its screens: when the app has to start over (its state was
 * lost while it was away), the next screen that comes up resets it once.
 */
public class AppLifecycleGuard {
    private static final AppLifecycleGuard sInstance = new AppLifecycleGuard();

    public boolean mNeedsReset;

    public static AppLifecycleGuard getInstance() {
        return sInstance;
    }

    public boolean needsReset() {
        return mNeedsReset;
    }

    /**
     * The reset is done: later screens come up normally.
     */
    public void reset() {
        mNeedsReset = false;
    }
}
