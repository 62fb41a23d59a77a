package server.standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A table of trade rows (orders, deals, holdings) as the trade query pages read it: column ids
 * with their titles, one cell (text, colour) per row and column, built row by row. It sorts by a
 * column when the request asks ("sortid", "sortorder" 0 descending, 1 ascending) and answers the
 * rows the request pages to (ctrl 36694 first row, 36695 row count; "startrow"/"rowcount" too),
 * with the extra values 34056 (all rows) and 34055 (first row sent).
 */
public final class TradeTable {

    public static final int CTRL_START_ROW = 36694;
    public static final int CTRL_ROW_COUNT = 36695;

    private final int[] ids;
    private final String[] heads;
    private final List<String[]> texts = new ArrayList<String[]>();
    private final List<int[]> colors = new ArrayList<int[]>();

    public TradeTable(int[] ids, String[] heads) {
        this.ids = ids;
        this.heads = heads;
    }

    /** Starts a new row; fill it with set. */
    public TradeTable row() {
        texts.add(new String[ids.length]);
        colors.add(new int[ids.length]);
        return this;
    }

    /** Sets a cell of the last row (an id the table lacks is ignored). */
    public TradeTable set(int id, String text, int color) {
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) {
                texts.get(texts.size() - 1)[i] = text;
                colors.get(colors.size() - 1)[i] = color;
            }
        }
        return this;
    }

    public TradeTable set(int id, String text) {
        return set(id, text, 0);
    }

    public int size() {
        return texts.size();
    }

    /** The table the request asks for: sorted and paged as it says. */
    public Reply reply(Request request) {
        List<Integer> order = new ArrayList<Integer>();
        for (int i = 0; i < texts.size(); i++) {
            order.add(i);
        }
        int sortId = request.getInt("sortid", -1);
        final int column = indexOf(sortId);
        if (column >= 0) {
            final boolean asc = request.getInt("sortorder", 0) == 1;
            Collections.sort(order, new Comparator<Integer>() {
                @Override
                public int compare(Integer a, Integer b) {
                    int c = compareCells(texts.get(a)[column], texts.get(b)[column]);
                    return asc ? c : -c;
                }
            });
        }
        int start = intOf(request.ctrl(CTRL_START_ROW), request.getInt("startrow", 0));
        int count = intOf(request.ctrl(CTRL_ROW_COUNT), request.getInt("rowcount", texts.size()));
        start = Math.max(0, Math.min(start, texts.size()));
        int end = count < 0 ? texts.size() : Math.min(texts.size(), start + count);
        Table table = new Table(end - start, ids, heads);
        for (int r = start; r < end; r++) {
            int row = order.get(r);
            for (int i = 0; i < ids.length; i++) {
                table.set(r - start, ids[i], texts.get(row)[i], colors.get(row)[i]);
            }
        }
        table.setExt(Table.EXT_TOTAL_SIZE, texts.size());
        table.setExt(Table.EXT_SCROLL_POS, start);
        return Reply.table(table);
    }

    private int indexOf(int id) {
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) {
                return i;
            }
        }
        return -1;
    }

    // Numbers by value, other texts as texts; an empty cell first
    private static int compareCells(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        try {
            return Double.compare(Double.parseDouble(a.replace("%", "")), Double.parseDouble(b.replace("%", "")));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    private static int intOf(String text, int def) {
        if (text == null) {
            return def;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
