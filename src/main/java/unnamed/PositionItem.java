package unnamed;

/**
 * One stock of the search history: code, name, pinyin initials and market id (as a number), as
 * StockDatabaseService reads it from hx_searchlog/hx_stocklist and SearchLogListAdapter shows it.
 */
public class PositionItem {

    public String code;
    public String name;
    public String pinYin;
    public int marketCode;

    public PositionItem(String code, String name, String pinYin, int marketCode) {
        this.code = code;
        this.name = name;
        this.pinYin = pinYin;
        this.marketCode = marketCode;
    }
}
