/*
 * Mutable holder of one table row as three parallel arrays, where index i of ids names the column
 * of values[i] and colors[i]. getValueById searches ids linearly.
 */
package unnamed;

/**
 * One row of a trade table taken out of its TableModel: the row's values and colours with the
 * table's data ids, so that a listener can read a cell by its id (a tapped holding).
 */
public class CellValueRow {

    public int[] ids;
    public String[] values;
    public int[] colors;

    /**
     * Keeps the caller's arrays as given, so later changes to them show through this row.
     */
    public void setRowData(int[] ids, String[] values, int[] colors) {
        this.ids = ids;
        this.values = values;
        this.colors = colors;
    }

    /** The value of data id in this row, or null when the row has no such column. */
    public String getValueById(int id) {
        // Before setRowData, or with either array null, every lookup misses.
        if (ids == null || values == null) {
            return null;
        }
        // Stops at the shorter of the two arrays, so a missing value never throws. With duplicate
        // ids the first match wins. Example: ids {10, 20} and values {"a", "b"} give
        // getValueById(20) = "b", and getValueById(30) = null.
        for (int i = 0; i < ids.length && i < values.length; i++) {
            if (ids[i] == id) {
                return values[i];
            }
        }
        return null;
    }
}
