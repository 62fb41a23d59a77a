/*
 * A mutable holder with public fields: the constructor stores the four values as given and the
 * getters return them unchanged, with no check that sortOrder is ORDER_DESC or ORDER_ASC.
 */
package unnamed;

/**
 * The sort state of one quote table, kept per ctrl id by ColumnDragableTable. sortId is the data
 * id of the sorted column (-1: the server's own order), sortOrder 0 descending and 1 ascending.
 * requestText is the sort part of the table request, e.g. "sortorder=0\nsortid=10".
 */
public class SortStateData {
    /**
     * The two values sortOrder is meant to take; the constructor accepts any int.
     */
    public static final int ORDER_DESC = 0;
    public static final int ORDER_ASC = 1;

    public int sortOrder;
    public int sortId;
    /** Header title of the sorted column; null when not sorted by a header column. */
    public String sortName;
    /**
     * Stored exactly as passed, newlines included; nothing here builds it from sortOrder and
     * sortId.
     */
    public String requestText;

    public SortStateData(int sortOrder, int sortId, String sortName, String requestText) {
        this.sortOrder = sortOrder;
        this.sortId = sortId;
        this.sortName = sortName;
        this.requestText = requestText;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getSortId() {
        return sortId;
    }

    public String getRequestText() {
        return requestText;
    }
}
