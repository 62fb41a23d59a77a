package server.standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A table answer: rows x columns, each column a data id with one text and one colour (ARGB, 0 for
 * the page's own colour) per row, and extra values for the whole table (34056 size of the whole
 * result, 34055 position of the first row, ...). Written in the app's table buffer format
 * (StuffTableStruct): magic "HXTB", version 1, rows, columns (id, caption), the texts, the
 * colours and the extra values.
 */
public final class Table {

    public static final int EXT_TOTAL_SIZE = 34056;
    public static final int EXT_SCROLL_POS = 34055;
    /** Data-type bits of an extra value that holds a number. */
    public static final int DATA_TYPE_INTEGER = 0x2000;

    private static final int MAGIC = 0x48585442;

    public final int rows;
    public final int[] ids;
    public final String[] heads;
    public final Map<Integer, String[]> values = new LinkedHashMap<Integer, String[]>();
    public final Map<Integer, int[]> colors = new LinkedHashMap<Integer, int[]>();
    public final Map<Integer, Object> ext = new LinkedHashMap<Integer, Object>();

    public Table(int rows, int[] ids, String[] heads) {
        this.rows = rows;
        this.ids = ids;
        this.heads = heads;
        for (int id : ids) {
            values.put(id, new String[rows]);
            colors.put(id, new int[rows]);
        }
    }

    public void set(int row, int id, String value, int color) {
        String[] column = values.get(id);
        if (column == null) {
            return;
        }
        column[row] = value;
        colors.get(id)[row] = color;
    }

    public void setExt(int id, Object value) {
        ext.put(id, value);
    }

    public byte[] encode() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(MAGIC);
            out.writeInt(1);
            out.writeInt(rows);
            out.writeInt(ids.length);
            for (int i = 0; i < ids.length; i++) {
                out.writeInt(ids[i]);
                writeString(out, heads != null && i < heads.length ? heads[i] : null);
            }
            out.writeBoolean(heads != null);
            out.writeInt(values.size());
            for (Map.Entry<Integer, String[]> e : values.entrySet()) {
                out.writeInt(e.getKey());
                out.writeInt(e.getValue().length);
                for (String v : e.getValue()) {
                    writeString(out, v);
                }
            }
            out.writeInt(colors.size());
            for (Map.Entry<Integer, int[]> e : colors.entrySet()) {
                out.writeInt(e.getKey());
                out.writeInt(e.getValue().length);
                for (int c : e.getValue()) {
                    out.writeInt(c);
                }
            }
            out.writeInt(ext.size());
            for (Map.Entry<Integer, Object> e : ext.entrySet()) {
                Object v = e.getValue();
                out.writeInt(e.getKey());
                if (v instanceof Integer) {
                    out.writeInt(DATA_TYPE_INTEGER);
                    out.writeByte(1);
                    out.writeInt((Integer) v);
                } else if (v instanceof Long) {
                    out.writeInt(DATA_TYPE_INTEGER);
                    out.writeByte(2);
                    out.writeLong((Long) v);
                } else {
                    out.writeInt(0);
                    out.writeByte(3);
                    out.writeUTF(String.valueOf(v));
                }
            }
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void writeString(DataOutputStream out, String value) throws IOException {
        out.writeBoolean(value != null);
        if (value != null) {
            out.writeUTF(value);
        }
    }
}
