/*
 * Carries one stock between pages as public fields: identity (code, name, market), list quote
 * hints, order hints and extra jump parameters. The Valiable checks treat null, blank, the text
 * "null" and dash-only placeholders as unset, and the market id must also be all digits. The two
 * copy paths differ. The copy constructor and cloneStockInfo copy only the identity, market and
 * pinyin fields, while clone copies every field and shares the same mMoreParams map.
 * clearStockInfo empties code, name, market, type, pinyin and order data.
 */
package unnamed;

import android.text.TextUtils;

/**
 * One stock as pages pass it around: code, name and market id (a decimal number as text, such as
 * "17" for Shanghai A shares or "73" for Hong Kong stocks through the Shanghai connect).
 * <p>
 * The fields are public and read directly; there are deliberately no String getters for code or
 * name, since subclasses return other types from those names.
 */
public class StockInfo implements Cloneable {

    public String mStockCode;
    public String mStockName;
    /** Market id as text; empty or null when unknown. */
    public String mMarket;
    /** Market type flags of the quote (0 when unknown). */
    public int mMarketType;
    /** Pinyin initials of the name, as the stock search shows them; null when unknown. */
    public String mStockPingY;
    /** The market's name as a trade page names it (to pick the row of that market); null when none. */
    public String mMarketName;
    /** The market id the trade account holds the stock under; null when unknown. */
    public String mTradeMarket;

    public StockInfo() {
    }

    public StockInfo(String stockName, String stockCode) {
        this.mStockName = stockName;
        this.mStockCode = stockCode;
    }

    public StockInfo(String stockName, String stockCode, String market) {
        this.mStockName = stockName;
        this.mStockCode = stockCode;
        this.mMarket = market;
    }

    /**
     * The int market id is stored as its decimal text; for example, 17 becomes "17".
     */
    public StockInfo(String stockName, String stockCode, int market) {
        this(stockName, stockCode, String.valueOf(market));
    }

    public StockInfo(String stockName, String stockCode, String market, String stockPingY) {
        this(stockName, stockCode, market);
        this.mStockPingY = stockPingY;
    }

    public StockInfo(String stockName, String stockCode, String market, String stockPingY, String marketName) {
        this(stockName, stockCode, market, stockPingY);
        this.mMarketName = marketName;
    }

    /** A copy of another stock; a null stock gives an empty one. */
    public StockInfo(StockInfo other) {
        if (other != null) {
            this.mStockCode = other.mStockCode;
            this.mStockName = other.mStockName;
            this.mMarket = other.mMarket;
            this.mMarketType = other.mMarketType;
            this.mStockPingY = other.mStockPingY;
            this.mMarketName = other.mMarketName;
            this.mTradeMarket = other.mTradeMarket;
        }
    }

    /** Extra parameters a jump address gave for the stock's page; null when none. */
    public java.util.HashMap<String, String> mMoreParams;

    public void setMoreParams(java.util.HashMap<String, String> moreParams) {
        mMoreParams = moreParams;
    }

    /** Last price and change percent as a list row showed them; null when not known. */
    public String mPrice;
    public String mZdf;

    /** A copy of this stock. */
    public StockInfo cloneStockInfo() {
        // Goes through the copy constructor, so price, order and extra-parameter fields are not
        // carried; clone carries them.
        return new StockInfo(this);
    }

    /** True when the code is set and is not a "--" placeholder. */
    public boolean isStockCodeValiable() {
        return !isEmptyOrPlaceholder(mStockCode);
    }

    /** True when the name is set and is not a "--" placeholder. */
    public boolean isStockNameValiable() {
        return !isEmptyOrPlaceholder(mStockName);
    }

    /** True when the market id is set and is a number. */
    public boolean isMarketIdValiable() {
        // Example: " 17 " passes after trimming, while "17A" and "--" fail.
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
        // Any character other than a dash makes the value real: "--" and "-" count as
        // placeholders, "-1" does not.
        for (int i = 0; i < trimmed.length(); i++) {
            if (trimmed.charAt(i) != '-') {
                return false;
            }
        }
        return true;
    }

    /**
     * The volume of an order a page hands to the order form with the stock and its price (mPrice),
     * for example to order again what was cancelled; 0 when there is none.
     */
    public int mWTOrderNum;
    /** The order amount a trade page read for the stock, as the server gave it; null when none. */
    public String mWtAmount;

    /** True when the stock comes with an order price and volume for the order form. */
    public boolean isNeedFillPriceAndOrderNum() {
        // Both conditions must hold; a price without a volume above zero fills nothing.
        return !TextUtils.isEmpty(mPrice) && mWTOrderNum > 0;
    }

    public void clearPriceAndOrderNumData() {
        mPrice = null;
        mWTOrderNum = 0;
    }

    /** Empties the stock, so that a param handed on is used once. */
    public void clearStockInfo() {
        // mMarketName, mTradeMarket, mMoreParams, mZdf and mWtAmount are left as they are.
        mStockCode = null;
        mStockName = null;
        mMarket = null;
        mMarketType = 0;
        mStockPingY = null;
        clearPriceAndOrderNumData();
    }

    /** A copy with every field. */
    @Override
    public Object clone() {
        try {
            // Object.clone makes a shallow copy, so the new stock shares the same mMoreParams map.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "StockInfo{" + mStockName + ", " + mStockCode + ", " + mMarket + "}";
    }
}
