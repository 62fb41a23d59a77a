/*
 * Decides by code alone: a trimmed code matching one of the listed index codes counts as special,
 * whatever market is passed.
 */
package unnamed;

/**
 * Classification of single stocks.
 */
public class StockUtils {

    /** Codes of the NEEQ (XinSanBan) indexes, which are published as static values. */
    public static final String[] XSB_STATIC_INDEX_CODES = {"899001", "899002"};

    /**
     * True for a NEEQ static index: its page has no real-time curve, so it stays in portrait. The
     * code decides; the market id is not needed for these codes.
     */
    public static boolean isSpecialStock(String stockCode, String market) {
        if (stockCode == null) {
            return false;
        }
        // Trimming lets " 899001" match; a null code is never special.
        String code = stockCode.trim();
        for (String indexCode : XSB_STATIC_INDEX_CODES) {
            if (indexCode.equals(code)) {
                return true;
            }
        }
        return false;
    }
}
