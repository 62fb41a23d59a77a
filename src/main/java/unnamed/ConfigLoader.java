/*
 * Lazy singleton that copies the integer-array resource of supported markets into the shared
 * MarketSupport table and records that it did so.
 */
package unnamed;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

/**
 * Loads the condition order settings once: the markets condition orders support
 * (res integer-array condition_order_support_markets) into MarketSupport.
 */
public class ConfigLoader {

    private static ConfigLoader sInstance;
    private boolean loaded;

    public static synchronized ConfigLoader getInstance() {
        if (sInstance == null) {
            sInstance = new ConfigLoader();
        }
        return sInstance;
    }

    public synchronized boolean isLoaded() {
        return loaded;
    }

    /**
     * Synchronized with isLoaded, so a reader never sees loaded true before the table is filled.
     */
    public synchronized void load() {
        int[] markets = HexinApplication.getHxApplication().getResources()
                .getIntArray(R.array.condition_order_support_markets);
        // Locks the shared table itself, so other code that locks it cannot read it half cleared.
        synchronized (MarketSupport.supportedMarkets) {
            // Cleared first, so calling load again replaces the markets rather than adding to
            // them.
            MarketSupport.supportedMarkets.clear();
            for (int market : markets) {
                // Each supported market is stored with the value 1; a duplicate market in the
                // array just writes 1 again.
                MarketSupport.supportedMarkets.put(market, 1);
            }
        }
        // Set only after the table is filled; if the resource read throws, loaded stays false.
        loaded = true;
    }
}
