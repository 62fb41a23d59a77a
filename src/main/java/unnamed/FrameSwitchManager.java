/*
 * Maps a requested stock or index frame to the one that fits the market code, and reports that no
 * stock needs a level-2 frame.
 */
package unnamed;

/**
 * Which frame shows a stock of a market: the stock page (2205) for securities, the index page
 * (2210) for indexes and sectors; other frames stay as they are.
 */
public class FrameSwitchManager {

    public static final int FRAME_STOCK = 2205;
    public static final int FRAME_INDEX = 2210;
    /** Markets of indexes and sectors: SH and SZ indexes, sectors, global, HK and US indexes. */
    private static final String[] INDEX_MARKETS = {"16", "32", "48", "120", "176", "184"};

    public int switchFrameId(int frameId, String market) {
        // Examples: (2205, "16") gives 2210, (2210, "17") gives 2205, and (1000, "16") stays 1000.
        if (frameId != FRAME_STOCK && frameId != FRAME_INDEX) {
            return frameId;
        }
        for (String index : INDEX_MARKETS) {
            // A null market matches no entry and lands on FRAME_STOCK.
            if (index.equals(market)) {
                return FRAME_INDEX;
            }
        }
        return FRAME_STOCK;
    }

    /** True when the stock is shown on a level-2 frame: the app has no level-2 quotes. */
    public static boolean requiresL2Frame(String stockCode) {
        // The code is ignored and false is always returned.
        return false;
    }
}
