/*
 * Plain data holder for one list row: parallel value and colour arrays plus an int row kind.
 */
package unnamed;

/**
 * One row of a cancel (撤单) list: a table row's values and colours, or a marker row (type: the
 * page's row kinds, 0 a plain data row).
 */
public class CheDanRowItem {
    public String[] values;
    public int[] colors;
    public int type;
}
