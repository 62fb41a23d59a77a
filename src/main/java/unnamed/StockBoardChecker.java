package unnamed;

/**
 * Facts about a stock's board by its market id.
 */
public class StockBoardChecker {

    /** Shanghai and Shenzhen A and B share markets: level-2 quotes exist for them. */
    public static boolean isL2Market(String market) {
        return "17".equals(market) || "18".equals(market) || "33".equals(market) || "34".equals(market);
    }
}
