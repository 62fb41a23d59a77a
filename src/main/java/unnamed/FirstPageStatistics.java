package unnamed;

import android.content.Context;

/**
 * Statistics of the home page's nodes.
 */
public class FirstPageStatistics {

    /** A node was shown (statistics hook). */
    public static void recordNodeShow(Context context, String nodeId) {
    }
}
