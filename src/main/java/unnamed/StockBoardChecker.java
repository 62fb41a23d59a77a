/*
 * Both board checks need a non-null code with the board's prefix and a market that is either
 * absent or the board's exchange: code 688001 counts as STAR with market "17" or an empty market,
 * but not with "33". The market helpers compare plain id strings.
 */
package unnamed;

/**
 * Which board of the A-share market a stock trades on, by market id and code: STAR (科创板,
 * Shanghai 688/689) and ChiNext (创业板, Shenzhen 300/301). A stock without a market is judged by
 * its code alone.
 */
public class StockBoardChecker {

    public static final String MARKET_SH_A = "17";
    public static final String MARKET_SZ_A = "33";

    /** True for a STAR stock. */
    public static boolean isKcb(StockInfo stockInfo) {
        if (stockInfo == null || stockInfo.mStockCode == null) {
            return false;
        }
        // The prefix test runs on the raw code, so leading spaces or letters before the digits
        // make it false.
        return inMarket(stockInfo, MARKET_SH_A)
                && (stockInfo.mStockCode.startsWith("688") || stockInfo.mStockCode.startsWith("689"));
    }

    /** True for a ChiNext stock; anything but a StockInfo is not one. */
    public static boolean isCyb(Object stock) {
        // instanceof also rejects null.
        if (!(stock instanceof StockInfo)) {
            return false;
        }
        StockInfo stockInfo = (StockInfo) stock;
        if (stockInfo.mStockCode == null) {
            return false;
        }
        return inMarket(stockInfo, MARKET_SZ_A)
                && (stockInfo.mStockCode.startsWith("300") || stockInfo.mStockCode.startsWith("301"));
    }

    private static boolean inMarket(StockInfo stockInfo, String market) {
        // A null or empty market passes, which lets a code without a market id be judged by its
        // prefix alone.
        return stockInfo.mMarket == null || stockInfo.mMarket.length() == 0 || market.equals(stockInfo.mMarket);
    }

    /** Shanghai and Shenzhen A and B share markets: level-2 quotes exist for them. */
    public static boolean isL2Market(String market) {
        // Exact string matches: a padded id such as " 17" is not trimmed here, unlike in
        // isUsMarket.
        return "17".equals(market) || "18".equals(market) || "33".equals(market) || "34".equals(market);
    }

    /** US market ids: NYSE, NASDAQ, AMEX. */
    public static final String[] US_MARKET_IDS = {"169", "185", "186"};

    /** True for the market id of a US market. */
    public static boolean isUsMarket(String market) {
        // Trims before comparing, so " 185 " matches; a null market gives false.
        return market != null && java.util.Arrays.asList(US_MARKET_IDS).contains(market.trim());
    }
}
