/*
 * Holds five strings set by the constructor. The fields are public, so they can also be changed
 * directly; setStockName is the only setter. Several getters return the same field under two
 * names.
 */
package unnamed;

/**
 * One entry of the self-selected stock list: code, name, pinyin, market id and the star mark.
 */
public class SelfStockInfo {

    public String mStockCode;
    public String mStockName;
    public String mPinyin;
    public String mMarket;
    public String mStar;

    public SelfStockInfo(String stockCode, String stockName, String pinyin, String market, String star) {
        this.mStockCode = stockCode;
        this.mStockName = stockName;
        this.mPinyin = pinyin;
        this.mMarket = market;
        this.mStar = star;
    }

    public String getStockCode() {
        return mStockCode;
    }

    public String getStockName() {
        return mStockName;
    }

    /** The same as getStockCode(). */
    public String getCode() {
        return mStockCode;
    }

    /** The same as getStockName(). */
    public String getName() {
        return mStockName;
    }

    /**
     * Changes only the name; getName also returns the new value, since both read mStockName.
     */
    public void setStockName(String stockName) {
        this.mStockName = stockName;
    }

    /** The market id; the same value as {@link #getMarketId()}. */
    public String getMarket() {
        return mMarket;
    }

    public String getMarketId() {
        return mMarket;
    }
}
