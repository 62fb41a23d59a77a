/*
 * Lazily created process-wide recorder. getInstance ignores its context argument, so every caller
 * shares the one instance.
 */
package unnamed;

import android.content.Context;

/**
 * Records what the user did on a page (statistics): the recorder of a context.
 */
public class BehaviorRecorder {

    private static BehaviorRecorder sInstance;

    /**
     * synchronized so two first callers cannot each create their own instance; later calls return
     * the same object.
     */
    public static synchronized BehaviorRecorder getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BehaviorRecorder();
        }
        return sInstance;
    }

    /** Records a behaviour (statistics hook). */
    public void saveBehavier(String behavior, String code, String market, Object extra, Context context,
                             Object page, String frameId) {
    }
}
