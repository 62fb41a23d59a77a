/*
 * Holds one group of quote rows as a table indexed [row][column], where the column is the position
 * of a data id in ids. fromTable builds the group from a table reply, filling both field spellings
 * with the same arrays and every count with the reply's row count. The readers turn a data id into
 * a column through getColumn. They then take the table from the second spelling when it is set and
 * fall back to the first, so a writer may fill either. Rows out of range, unknown ids and short
 * rows give null text or colour 0 instead of an exception.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffTableStruct;

/**
 * The rows of one group of a quote page (a sector grid, a stock list, a fund-flow ranking): a
 * table of values and colours by data id. The pages use two spellings of the same table,
 * row/col/values/colors/dataCount and rowCount/colCount/dataStrings/dataColors/itemCount; the
 * readers take whichever table the writer filled. displayCount and dataSize are the rows a list
 * shows and the cells a grid shows.
 */
public class StockGroupData {

    /** Data id of each column. */
    public int[] ids;

    public int row;
    public int col;
    public String[][] values;
    public int[][] colors;
    public int dataCount;

    public int rowCount;
    public int colCount;
    public String[][] dataStrings;
    public int[][] dataColors;
    public int itemCount;
    public int displayCount;
    public int dataSize;

    /**
     * The group as a table reply holds it: every column of the reply, under both spellings, and
     * every count set to the reply's row count.
     */
    public static StockGroupData fromTable(StuffTableStruct table) {
        StockGroupData data = new StockGroupData();
        int[] ids = table.getTableHeadId();
        int rows = table.getRow();
        // A reply without a header gives zero columns, so the table is rows by 0 and every lookup
        // misses.
        if (ids == null) {
            ids = new int[0];
        }
        String[][] texts = new String[rows][ids.length];
        int[][] colors = new int[rows][ids.length];
        // Columns are filled one data id at a time. A column the reply lacks, or one shorter than
        // rows, leaves null texts and 0 colours. Example: rows 3 and ids {10, 55}, with
        // getData(55) of length 2, leave texts[2][1] null.
        for (int c = 0; c < ids.length; c++) {
            String[] columnTexts = table.getData(ids[c]);
            int[] columnColors = table.getDataColor(ids[c]);
            for (int r = 0; r < rows; r++) {
                if (columnTexts != null && r < columnTexts.length) {
                    texts[r][c] = columnTexts[r];
                }
                if (columnColors != null && r < columnColors.length) {
                    colors[r][c] = columnColors[r];
                }
            }
        }
        data.ids = ids;
        // Both spellings share the same arrays, so a later change made through one is seen through
        // the other.
        data.row = data.rowCount = rows;
        data.col = data.colCount = ids.length;
        data.values = data.dataStrings = texts;
        data.colors = data.dataColors = colors;
        data.dataCount = data.itemCount = data.displayCount = data.dataSize = rows;
        return data;
    }

    /**
     * Prefers the second spelling; values is read only when dataStrings is null.
     */
    private String[][] texts() {
        return dataStrings != null ? dataStrings : values;
    }

    /**
     * Prefers dataColors; colors is read only when dataColors is null.
     */
    private int[][] colorTable() {
        return dataColors != null ? dataColors : colors;
    }

    /** Column of a data id, or -1. */
    public int getColumn(int id) {
        if (ids != null) {
            // Linear search; when an id repeats, the first column wins.
            for (int i = 0; i < ids.length; i++) {
                if (ids[i] == id) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** The text of data id in a row, or null when the row or the id is not in the table. */
    public String getValue(int rowIndex, int id) {
        String[][] texts = texts();
        int column = getColumn(id);
        // Checks the row's own length as well, so rows of a hand-filled table with fewer cells
        // give null instead of an index error.
        if (texts == null || column < 0 || rowIndex < 0 || rowIndex >= texts.length
                || texts[rowIndex] == null || column >= texts[rowIndex].length) {
            return null;
        }
        return texts[rowIndex][column];
    }

    /**
     * Another name for getValue, with the same null rules.
     */
    public String getString(int rowIndex, int id) {
        return getValue(rowIndex, id);
    }

    public String getData(int rowIndex, int id) {
        return getValue(rowIndex, id);
    }

    /** The colour of data id in a row, 0 (no colour) when absent. */
    public int getColor(int rowIndex, int id) {
        int[][] table = colorTable();
        int column = getColumn(id);
        if (table == null || column < 0 || rowIndex < 0 || rowIndex >= table.length
                || table[rowIndex] == null || column >= table[rowIndex].length) {
            return 0;
        }
        return table[rowIndex][column];
    }
}
