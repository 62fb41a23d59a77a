package unnamed;

import android.text.TextUtils;

/**
 * One stock as pages pass it around: code, name and market id (a decimal number as text, such as
 * "17" for Shanghai A shares or "73" for Hong Kong stocks through the Shanghai connect).
 * <p>
 * The fields are public and read directly; there are deliberately no String getters for code or
 * name, since subclasses return other types from those names.
 */
public class StockInfo {

    public String mStockCode;
    public String mStockName;
    /** Market id as text; empty or null when unknown. */
    public String mMarket;
    /** Market type flags of the quote (0 when unknown). */
    public int mMarketType;
    /** Pinyin initials of the name, as the stock search shows them; null when unknown. */
    public String mStockPingY;

    public StockInfo() {
    }

    public StockInfo(String stockName, String stockCode, String market) {
        this.mStockName = stockName;
        this.mStockCode = stockCode;
        this.mMarket = market;
    }

    public StockInfo(String stockName, String stockCode) {
        this(stockName, stockCode, (String) null);
    }

    public StockInfo(String stockName, String stockCode, int market) {
        this(stockName, stockCode, String.valueOf(market));
    }

    /** A copy of another stock; a null stock gives an empty one. */
    public StockInfo(StockInfo other) {
        if (other != null) {
            this.mStockCode = other.mStockCode;
            this.mStockName = other.mStockName;
            this.mMarket = other.mMarket;
            this.mMarketType = other.mMarketType;
        }
    }

    /**
     * A stock as a list row gives it: name, code, pinyin initials, last price and change percent
     * (both as the row shows them).
     */
    public StockInfo(String stockName, String stockCode, String stockPingY, String price, String zdf) {
        this(stockName, stockCode, (String) null);
        this.mStockPingY = stockPingY;
        this.mPrice = price;
        this.mZdf = zdf;
    }

    /** Extra parameters a jump address gave for the stock's page; null when none. */
    public java.util.HashMap<String, String> mMoreParams;

    public void setMoreParams(java.util.HashMap<String, String> moreParams) {
        mMoreParams = moreParams;
    }

    /** Last price and change percent as a list row showed them; null when not known. */
    public String mPrice;
    public String mZdf;

    /** True when the code is set and is not a "--" placeholder. */
    public boolean isStockCodeValiable() {
        return !isEmptyOrPlaceholder(mStockCode);
    }

    /** True when the market id is set and is a number. */
    public boolean isMarketIdValiable() {
        if (isEmptyOrPlaceholder(mMarket)) {
            return false;
        }
        String market = mMarket.trim();
        for (int i = 0; i < market.length(); i++) {
            if (!Character.isDigit(market.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean isEmptyOrPlaceholder(String value) {
        if (value == null || TextUtils.isEmpty(value.trim()) || "null".equals(value)) {
            return true;
        }
        String trimmed = value.trim();
        for (int i = 0; i < trimmed.length(); i++) {
            if (trimmed.charAt(i) != '-') {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return "StockInfo{" + mStockName + ", " + mStockCode + ", " + mMarket + "}";
    }
}
