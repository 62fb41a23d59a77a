/*
 * Lazily created singleton holding a two-level map of page controllers, keyed first by tab id and
 * then by frame id; lookups go through getController.
 */
package unnamed;

import java.util.HashMap;

/**
 * Page controllers kept alive per tab so a jump can reuse them instead of building them again.
 * A page stack looks here before it creates a controller.
 */
public class ControllerCache {
    /**
     * Public and mutable, so code outside getInstance can replace the shared cache.
     */
    public static ControllerCache sInstance;

    /**
     * Keyed by tab id, then frame id.
     */
    public HashMap<Integer, HashMap<Integer, PageController>> mControllers =
            new HashMap<Integer, HashMap<Integer, PageController>>();

    /**
     * synchronized so concurrent first calls create only one cache.
     */
    public static synchronized ControllerCache getInstance() {
        if (sInstance == null) {
            sInstance = new ControllerCache();
        }
        return sInstance;
    }

    /**
     * @return the cached controller for the frame in that tab, or null
     */
    public PageController getController(int tabId, int frameId) {
        // A tab with no entry and a frame with no entry both give null. For example, with only tab
        // 1 stored, getController(2, x) is null without touching any inner map.
        HashMap<Integer, PageController> tab = mControllers.get(tabId);
        return tab != null ? tab.get(frameId) : null;
    }
}
