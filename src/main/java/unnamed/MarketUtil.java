package unnamed;

/**
 * Classification of market ids.
 */
public class MarketUtil {

    /**
     * Markets quoted without volume (the NEEQ static-index market): their K-line pages show no
     * volume panel and no technical unit.
     */
    public static final String[] SPECIAL_MARKETS = {"151"};

    public static boolean isSpecialMarket(String market) {
        if (market == null) {
            return false;
        }
        String id = market.trim();
        for (String special : SPECIAL_MARKETS) {
            if (special.equals(id)) {
                return true;
            }
        }
        return false;
    }
}
