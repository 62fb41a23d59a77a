/*
 * Holds one page of a quote table, addressed by row within the page and by data id, with
 * getColumnIndex turning an id into a column. Lookups by id or by position return null, or colour
 * 0, for a missing column, a row outside the page or a short row, instead of throwing. setIds
 * keeps cols equal to the length of ids, though setCols can later override it. getStockType reads
 * a row's market id column and maps it to a stock type flag. rows, totalSize and scrollPos are set
 * separately and are not checked against the arrays.
 */
package unnamed;

import java.util.ArrayList;

/**
 * One received page of a quote table. values[r][c] and colors[r][c] hold row r of this page and
 * the column whose data id is ids[c]. The page starts at list position scrollPos of a result set of
 * totalSize rows. filterIndex lists the columns (indexes into ids) that carry data but are not
 * shown, such as the stock code or the market id.
 */
public class TableModel {
    /** Data id of the market id column. */
    public static final int MARKET_ID_DATA_ID = 34338;

    public int ctrlId;
    public int[] ids;
    public String[][] values;
    public int[][] colors;
    /**
     * The row count the caller reports for this page. The lookups bound rows by values.length and
     * colors.length, not by this field.
     */
    public int rows;
    /** Number of columns: the length of ids. */
    public int cols;
    /** Column titles, one per id, when the model was made with them. */
    public String[] titles;
    public int totalSize;
    public int scrollPos;
    /**
     * Never null when set through setFilterIndex, which replaces null with an empty list.
     */
    public ArrayList<Integer> filterIndex = new ArrayList<Integer>();
    /** Text length of each column (trade tables), or null. */
    public int[] colLen;
    /** Kind of each row of a list that mixes data rows and other rows (0 = a data row), or null. */
    public int[] type;

    public TableModel(int ctrlId) {
        this.ctrlId = ctrlId;
    }

    /**
     * Sets cols through setIds, so it matches the length of ids.
     */
    public TableModel(int ctrlId, int[] ids, String[] titles) {
        this(ctrlId);
        setIds(ids);
        this.titles = titles;
    }

    public int[] getIds() {
        return ids;
    }

    public void setIds(int[] ids) {
        this.ids = ids;
        // A null ids gives zero columns.
        this.cols = ids == null ? 0 : ids.length;
    }

    public String[][] getValues() {
        return values;
    }

    public void setValues(String[][] values) {
        this.values = values;
    }

    public int[][] getColors() {
        return colors;
    }

    public void setColors(int[][] colors) {
        this.colors = colors;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public int getScrollPos() {
        return scrollPos;
    }

    /** The control id of the table this model belongs to. */
    public int getCtrlId() {
        return ctrlId;
    }

    public void setScrollPos(int scrollPos) {
        this.scrollPos = scrollPos;
    }

    public ArrayList<Integer> getFilterIndex() {
        return filterIndex;
    }

    public void setFilterIndex(ArrayList<Integer> filterIndex) {
        this.filterIndex = filterIndex == null ? new ArrayList<Integer>() : filterIndex;
    }

    /** Column index of the data id, or -1. */
    public int getColumnIndex(int id) {
        if (ids != null) {
            // When an id repeats, the first match wins.
            for (int i = 0; i < ids.length; i++) {
                if (ids[i] == id) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** The value of data id in row (0 = first row of this page), or null when absent. */
    public String getValueById(int row, int id) {
        int col = getColumnIndex(id);
        // A null or short row gives null instead of an index error.
        if (col < 0 || values == null || row < 0 || row >= values.length || values[row] == null
                || col >= values[row].length) {
            return null;
        }
        return values[row][col];
    }

    /** The values of data id in every row of this page, or null when the page has no such column. */
    public String[] getValueById(int id) {
        // Has one entry per row of values, with null for rows that are null or too short for the
        // column.
        int col = getColumnIndex(id);
        if (col < 0 || values == null) {
            return null;
        }
        String[] column = new String[values.length];
        for (int row = 0; row < values.length; row++) {
            column[row] = values[row] != null && col < values[row].length ? values[row][col] : null;
        }
        return column;
    }

    /** The colour of data id in row, or 0 (no colour) when absent. */
    public int getColorById(int row, int id) {
        int col = getColumnIndex(id);
        // Colour rows are bounded by colors.length, which can differ from values.length.
        int[] rowColors = getColorByPosition(row);
        if (col < 0 || rowColors == null || col >= rowColors.length) {
            return 0;
        }
        return rowColors[col];
    }

    /** The values of a row (0 = first row of this page), one per column, or null when absent. */
    public String[] getValueByPosition(int row) {
        if (values == null || row < 0 || row >= values.length) {
            return null;
        }
        // Returns the row array itself, so changing its entries changes the model.
        return values[row];
    }

    /** The colours of a row, one per column, or null when absent. */
    public int[] getColorByPosition(int row) {
        if (colors == null || row < 0 || row >= colors.length) {
            return null;
        }
        return colors[row];
    }

    /**
     * The stock type of a row, derived from its market id: 32 for market 73, 64 for market 153,
     * otherwise 1 (also when the market id is missing or not a number).
     */
    public int getStockType(int row) {
        // A missing column or row gives null here, and therefore type 1.
        String marketId = getValueById(row, MARKET_ID_DATA_ID);
        if (marketId == null) {
            return 1;
        }
        try {
            // Example: " 73" trims to 73 and gives 32; "abc" fails to parse and gives 1.
            switch (Integer.parseInt(marketId.trim())) {
                case 73:
                    return 32;
                case 153:
                    return 64;
                default:
                    return 1;
            }
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    public int getCols() {
        return cols;
    }

    public void setCols(int cols) {
        // Overrides the count set by setIds; nothing keeps the two in step afterwards.
        this.cols = cols;
    }

    /** The column titles that came with the data. */
    public String[] getTableHeads() {
        return titles;
    }

    public void setTableHeads(String[] tableHeads) {
        this.titles = tableHeads;
    }

    public int[] getColLen() {
        return colLen;
    }

    public void setColLen(int[] colLen) {
        this.colLen = colLen;
    }
}
