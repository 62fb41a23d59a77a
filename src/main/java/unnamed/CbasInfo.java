/*
 * Mutable record of one page's statistics ids. flagType and forceRefresh are public fields, while
 * the ids go through getters and setters.
 */
package unnamed;

/**
 * The statistics (CBAS) record of one shown page: page id, CBAS id, stock code and the flag type
 * a jump put on it.
 */
public class CbasInfo {

    /** How the record was flagged by the jump that opened the page; 0 for none. */
    public int flagType = 0;
    /** Set when the record must be sent again although the page did not change. */
    public boolean forceRefresh = false;

    /**
     * All three ids start null until a setter runs.
     */
    private String pageId;
    private String cbasId;
    private String stockCode;

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getCbasId() {
        return cbasId;
    }

    public void setCbasId(String cbasId) {
        this.cbasId = cbasId;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    /**
     * Any non-zero flagType counts as set, whatever its sign or value.
     */
    public boolean isFlagSet() {
        return flagType != 0;
    }
}
