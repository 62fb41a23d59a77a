/*
 * Holds a reply as two raw Hashtables filled in by a parser. The getters only read those tables,
 * and they return null when a table itself is null.
 */
package unnamed;

import java.util.Hashtable;

/**
 * A parsed news reply: its rows stored column-wise in dataTable (column name -> String[] of row
 * values, index-aligned), the page fields in extDataTable (name -> String), row and column counts.
 */
public class NewsStruct {
    public Hashtable dataTable;
    public Hashtable extDataTable;
    public int row;
    public int col;

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    /** The column's values, null when the reply has no such column. */
    public String[] getData(String column) {
        Object values = dataTable == null ? null : dataTable.get(column);
        // A value under the column that is not a String[] is treated as absent and gives null.
        return values instanceof String[] ? (String[]) values : null;
    }

    /** A page field, null when the reply has none. */
    public String getExtData(String key) {
        Object value = extDataTable == null ? null : extDataTable.get(key);
        // Any non-null value is turned into its String form, so a field stored as another type
        // still reads as text.
        return value == null ? null : String.valueOf(value);
    }
}
