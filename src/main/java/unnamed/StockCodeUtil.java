/*
 * Decides by the shape of the code alone: after trimming and dropping a leading "HK", exactly five
 * digits pass. isCodeOnly gives the same answer.
 */
package unnamed;

/**
 * Stock-code classification used when comparing stocks.
 */
public class StockCodeUtil {

    /**
     * True for a Hong Kong stock code, which is quoted both in the Hong Kong market (177) and
     * through the connect market (73), so two entries with this code are the same stock whatever
     * their market ids. Hong Kong codes are five digits, optionally written with an "HK" prefix.
     */
    public static boolean isDualMarketCode(String stockCode) {
        if (stockCode == null) {
            return false;
        }
        String code = stockCode.trim();
        if (code.startsWith("HK")) {
            // "HK00700" becomes "00700" and passes, while "hk00700" keeps its lowercase prefix and
            // fails on length.
            code = code.substring(2);
        }
        if (code.length() != 5) {
            return false;
        }
        for (int i = 0; i < code.length(); i++) {
            // Character.isDigit also accepts non-ASCII digits, such as full-width ones.
            if (!Character.isDigit(code.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the code alone identifies the stock, so the market id is not compared: the same
     * codes as {@link #isDualMarketCode(String)}.
     */
    public static boolean isCodeOnly(String stockCode) {
        return isDualMarketCode(stockCode);
    }
}
