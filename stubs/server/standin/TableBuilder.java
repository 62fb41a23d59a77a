package server.standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Builds a table answer from a list of stocks: one row per stock, one column per data id
 * (Fields computes each cell), sorted by "sortid" ("sortorder" 0 descending, 1 ascending; sortid
 * -1 or none keeps the list's order) and cut to "startrow"/"rowcount" of the request text. The
 * table carries the size of the whole list (34056) and the position of its first row (34055).
 */
public final class TableBuilder {

    private final Market market;
    private final List<Stock> rows;
    private final int[] ids;
    private String[] heads;
    private int sortId = -1;
    private int sortOrder = 0;
    private int startRow = 0;
    private int rowCount = -1;

    public TableBuilder(Market market, List<Stock> rows, int[] ids) {
        this.market = market;
        this.rows = new ArrayList<Stock>(rows);
        this.ids = ids;
    }

    /** Takes sortid, sortorder, startrow and rowcount from the request text. */
    public TableBuilder from(Request request) {
        sortId = request.getInt("sortid", sortId);
        sortOrder = request.getInt("sortorder", sortOrder);
        startRow = Math.max(0, request.getInt("startrow", startRow));
        rowCount = request.getInt("rowcount", rowCount);
        return this;
    }

    public TableBuilder sort(int sortId, int sortOrder) {
        this.sortId = sortId;
        this.sortOrder = sortOrder;
        return this;
    }

    public TableBuilder page(int startRow, int rowCount) {
        this.startRow = Math.max(0, startRow);
        this.rowCount = rowCount;
        return this;
    }

    public TableBuilder heads(String[] heads) {
        this.heads = heads;
        return this;
    }

    /** The stocks in the order and window the table will show. */
    public List<Stock> orderedRows() {
        List<Stock> sorted = new ArrayList<Stock>(rows);
        if (sortId != -1) {
            final int id = sortId;
            final boolean asc = sortOrder == 1;
            Collections.sort(sorted, new Comparator<Stock>() {
                @Override
                public int compare(Stock a, Stock b) {
                    return compareCells(Fields.cell(market, a, id).sort, Fields.cell(market, b, id).sort, asc);
                }
            });
        }
        int from = Math.min(startRow, sorted.size());
        int to = rowCount < 0 ? sorted.size() : Math.min(sorted.size(), from + rowCount);
        return sorted.subList(from, to);
    }

    public Table build() {
        List<Stock> shown = orderedRows();
        Table table = new Table(shown.size(), ids, heads);
        for (int r = 0; r < shown.size(); r++) {
            Stock stock = shown.get(r);
            for (int id : ids) {
                Fields.Cell cell = Fields.cell(market, stock, id);
                table.set(r, id, cell.text, cell.color);
            }
        }
        table.setExt(Table.EXT_TOTAL_SIZE, rows.size());
        table.setExt(Table.EXT_SCROLL_POS, Math.min(startRow, rows.size()));
        return table;
    }

    public Reply reply() {
        return Reply.table(build());
    }

    /** Missing values (not a number) sort last in either order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compareCells(Comparable a, Comparable b, boolean asc) {
        boolean aMissing = isMissing(a);
        boolean bMissing = isMissing(b);
        if (aMissing || bMissing) {
            return aMissing == bMissing ? 0 : aMissing ? 1 : -1;
        }
        if (a.getClass() != b.getClass()) {
            return 0;
        }
        int c = a.compareTo(b);
        return asc ? c : -c;
    }

    private static boolean isMissing(Comparable<?> value) {
        if (value instanceof Double) {
            double d = (Double) value;
            return Double.isNaN(d) || Double.isInfinite(d);
        }
        return value == null || "".equals(value);
    }

    /** Parses "55|4|10|" (the column list a page sends) into data ids. */
    public static int[] parseIds(String list, int[] def) {
        if (list == null || list.trim().isEmpty()) {
            return def;
        }
        List<Integer> ids = new ArrayList<Integer>();
        for (String part : list.split("[|,]")) {
            try {
                ids.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException e) {
                // empty part
            }
        }
        if (ids.isEmpty()) {
            return def;
        }
        int[] result = new int[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i);
        }
        return result;
    }
}
