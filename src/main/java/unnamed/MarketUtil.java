/*
 * Compares and classifies market ids given as decimal text.
 */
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

    /**
     * True when two market ids name the same exchange: both Shanghai (16-31), both Shenzhen
     * (32-47), or the same id.
     */
    public static boolean isSameMarket(String market1, String market2) {
        if (market1 == null || market2 == null) {
            return false;
        }
        String a = market1.trim();
        String b = market2.trim();
        // Equal trimmed text matches before any parsing, so " 151" and "151", or two identical
        // non-numeric ids, count as the same market.
        if (a.equals(b)) {
            return true;
        }
        try {
            int x = Integer.parseInt(a);
            int y = Integer.parseInt(b);
            // Both ids must fall in 16-47 and on the same side of 32: "17" and "20" give true,
            // "17" and "33" give false, and "5" and "10" give false.
            return x >= 16 && x < 48 && y >= 16 && y < 48 && (x < 32) == (y < 32);
        } catch (NumberFormatException e) {
            // After the equality check, an id that is not an integer never matches another id.
            return false;
        }
    }

    public static boolean isSpecialMarket(String market) {
        if (market == null) {
            return false;
        }
        // Trimmed, so padded ids such as " 151" still match the list.
        String id = market.trim();
        for (String special : SPECIAL_MARKETS) {
            if (special.equals(id)) {
                return true;
            }
        }
        return false;
    }
}
