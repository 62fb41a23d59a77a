/*
 * Plain holder for one stock row, filled either whole through the four-argument constructor or
 * field by field through put with a column id of the server table.
 */
package unnamed;

/**
 * One stock of a pick list: code, name, pinyin initials and market id (as a number), as
 * StockDatabaseService reads it from hx_searchlog/hx_stocklist and SearchLogListAdapter shows it;
 * or a holding of the sale page's pick list (PositionsAdapter), filled column by column from the
 * trade server's table (put: 2102 code, 2103 name), with its market name and a detail line.
 */
public class PositionItem {

    public String code;
    public String name;
    public String pinYin;
    /**
     * Market id kept as a number; neither constructor nor put fills marketName or detail, so those
     * are set directly by callers.
     */
    public int marketCode;
    public String marketName;
    public String detail;

    public PositionItem() {
    }

    public PositionItem(String code, String name, String pinYin, int marketCode) {
        this.code = code;
        this.name = name;
        this.pinYin = pinYin;
        this.marketCode = marketCode;
    }

    /** Sets the field of a column of the trade server's table: 2102 code, 2103 name. */
    public void put(int id, String value) {
        // Example: put(2103, "X") sets only name; every other field keeps its value.
        switch (id) {
            case 2102:
                code = value;
                break;
            case 2103:
                name = value;
                break;
            // Other column ids are ignored, so put never sets pinYin, marketCode, marketName or
            // detail.
            default:
                break;
        }
    }
}
