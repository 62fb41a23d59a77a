/*
 * Static helpers that only write a debug log line per foreground or background event with the
 * given id; the Activity parameter does not affect the output.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

/**
 * Page foreground/background records of the behaviour statistics (CBAS). Nothing is shown to the
 * user; the records go to the log.
 */
public class CbasUtil {

    /**
     * Log tag for filtering these records in the log output.
     */
    private static final String TAG = "CbasUtil";

    public static void sendForegroundCbas(Activity activity, String cbasId) {
        Log.d(TAG, "foreground " + cbasId);
    }

    public static void sendBackgroundCbas(Activity activity, String cbasId) {
        Log.d(TAG, "background " + cbasId);
    }
}
