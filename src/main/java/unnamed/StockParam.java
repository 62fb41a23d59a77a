/*
 * A plain holder filled by its constructor; the fields are public and can be changed afterwards.
 */
package unnamed;

/**
 * A stock as a jump address names it: code, name, market id, and the kind of stock page (1 the
 * stock's chart page).
 */
public class StockParam {

    public String stockCode;
    public String stockName;
    public String marketId;
    public int type;

    public StockParam(String stockCode, String stockName, String marketId, int type) {
        this.stockCode = stockCode;
        this.stockName = stockName;
        this.marketId = marketId;
        this.type = type;
    }
}
