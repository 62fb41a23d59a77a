/*
 * Keeps arrival keys in a static synchronized set that lasts as long as the process. Duplicates
 * collapse, nothing is ever removed, and the keys are lost when the process ends.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The arrived pushes kept in memory only: used when the saved list (MessageArrivalTracker) cannot
 * be read.
 */
public class BackupArrivalTracker {

    private static final Set<String> sIds = new LinkedHashSet<String>();

    public static synchronized boolean isArrived(String key) {
        return sIds.contains(key);
    }

    public static synchronized void markArrived(String key) {
        sIds.add(key);
    }
}
