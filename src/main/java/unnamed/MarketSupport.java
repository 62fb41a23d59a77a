/*
 * Holds one shared, mutable table of the markets where condition orders are allowed.
 */
package unnamed;

import android.util.SparseIntArray;

/**
 * The markets condition orders can be set in: market id -> 1 (supported); a market not listed
 * reads 0. ConfigLoader fills it.
 */
public class MarketSupport {

    /**
     * Read with get(market), which returns 0 for a market that was never put.
     */
    public static final SparseIntArray supportedMarkets = new SparseIntArray();
}
