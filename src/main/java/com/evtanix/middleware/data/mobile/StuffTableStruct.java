/*
 * Stores a table reply as the column ids and captions in column order, plus four maps keyed by
 * data id for column texts, column colours, extra values and their data types. setData and
 * setExtData fill the maps after construction, and getColLens walks the columns to size them.
 * getCacheBuffer writes a fixed sequence (header, columns, texts, colours, extras) with
 * DataOutputStream. parseCacheBuffer reads the same sequence back field by field, so the two must
 * always change together.
 */
package com.evtanix.middleware.data.mobile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.StuffBaseStruct;

/**
 * A table reply: {@code row} rows of {@code col} columns. Each column is addressed by its data id
 * (4 code, 55 name, 34338 market id, ...) and holds one text and one colour per row. Extra values
 * that belong to the whole table (such as 34056 total record count or 34055 first row position)
 * are kept by data id with their data type.
 * <p>
 * {@link #getCacheBuffer()} writes the table to bytes and {@link #parseCacheBuffer(byte[])} reads
 * it back, so a table can be kept on disk and shown again before fresh data arrives.
 */
public class StuffTableStruct extends StuffBaseStruct {

    /** Data-type bits of an extra value that holds a number. */
    public static final int DATA_TYPE_INTEGER = 0x2000;

    /**
     * The first two ints of every cache buffer. parseCacheBuffer rejects bytes whose magic or
     * version differs, so raising the version makes older cached tables unreadable rather than
     * misread.
     */
    private static final int CACHE_MAGIC = 0x48585442;
    private static final int CACHE_VERSION = 1;

    /**
     * Tags written before each extra value in the cache buffer to say which reader follows. They
     * are separate from the data types kept in mDataType.
     */
    private static final byte EXT_INTEGER = 1;
    private static final byte EXT_LONG = 2;
    private static final byte EXT_STRING = 3;

    private final int mRow;
    private final int[] mTableHeadId;
    private final String[] mTableHead;
    /**
     * Texts and colours are keyed by data id, not by column index, so a column's values are found
     * through mTableHeadId, and an id with no entry has no data. Insertion order is kept and is
     * the order in which entries are written to the cache.
     */
    private final Map<Integer, String[]> mData = new LinkedHashMap<Integer, String[]>();
    private final Map<Integer, int[]> mDataColor = new LinkedHashMap<Integer, int[]>();
    /**
     * These two maps share keys. setExtData always writes both, so an id has a stored type exactly
     * when it has a stored value.
     */
    private final Map<Integer, Object> mExtData = new LinkedHashMap<Integer, Object>();
    private final Map<Integer, Integer> mDataType = new LinkedHashMap<Integer, Integer>();

    /**
     * @param row number of rows
     * @param tableHeadId data id of each column, in column order
     * @param tableHead caption of each column, in column order; may be null
     */
    public StuffTableStruct(int row, int[] tableHeadId, String[] tableHead) {
        // A negative row count becomes 0 and a null id array becomes empty, so getCol never fails
        // and the column loops need no null check. The captions array may stay null or be shorter
        // than the ids.
        this.mRow = Math.max(row, 0);
        this.mTableHeadId = tableHeadId != null ? tableHeadId : new int[0];
        this.mTableHead = tableHead;
    }

    public int getRow() {
        return mRow;
    }

    public int getCol() {
        return mTableHeadId.length;
    }

    /** Data ids of the columns, in column order. */
    public int[] getTableHeadId() {
        return mTableHeadId;
    }

    /** Captions of the columns, in column order; may be null. */
    public String[] getTableHead() {
        return mTableHead;
    }

    /** Stores the texts and colours of one column; either array may be null. */
    public void setData(int dataId, String[] values, int[] colors) {
        // A null array leaves any earlier one for that id in place rather than clearing it.
        if (values != null) {
            mData.put(dataId, values);
        }
        if (colors != null) {
            mDataColor.put(dataId, colors);
        }
    }

    /** One text per row of the column with this data id, or null when the table has none. */
    public String[] getData(int dataId) {
        return mData.get(dataId);
    }

    /** One colour per row of the column with this data id, or null when the table has none. */
    public int[] getDataColor(int dataId) {
        return mDataColor.get(dataId);
    }

    /**
     * The text length of each column, in column order: the longest of its caption and its texts
     * (a full-width character counts as two).
     */
    public int[] getColLens() {
        int[] lens = new int[mTableHeadId.length];
        for (int c = 0; c < mTableHeadId.length; c++) {
            // A caption past the end of the captions array counts as length 0, like a missing one.
            int len = mTableHead != null && c < mTableHead.length ? textLength(mTableHead[c]) : 0;
            // A column with no data keeps its caption length as its width.
            String[] values = mData.get(mTableHeadId[c]);
            if (values != null) {
                for (String value : values) {
                    len = Math.max(len, textLength(value));
                }
            }
            lens[c] = len;
        }
        return lens;
    }

    private static int textLength(String text) {
        if (text == null) {
            return 0;
        }
        int len = 0;
        for (int i = 0; i < text.length(); i++) {
            // Any char above 0xFF counts 2: "ab" is 2, a text of two CJK characters is 4, and a
            // character stored as a surrogate pair also counts 4.
            len += text.charAt(i) > 0xFF ? 2 : 1;
        }
        return len;
    }

    /** Stores an extra value of the table with its data type. */
    public void setExtData(int dataId, int dataType, Object value) {
        // A later call for the same id replaces both the value and the type.
        mExtData.put(dataId, value);
        mDataType.put(dataId, dataType);
    }

    /** The extra value with this data id (an Integer, Long or String), or null. */
    public Object getExtData(int dataId) {
        return mExtData.get(dataId);
    }

    /** The data type of the extra value with this data id, or 0 when there is none. */
    public int getDataType(int dataId) {
        Integer type = mDataType.get(dataId);
        // 0 is also what a stored type of 0 returns, so getExtData is the way to tell whether a
        // value exists.
        return type == null ? 0 : type;
    }

    /**
     * The whole table as bytes for the local cache. Extra values of other types than Integer,
     * Long and String are left out. Returns null if the table cannot be written.
     */
    public byte[] getCacheBuffer() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeInt(CACHE_MAGIC);
            out.writeInt(CACHE_VERSION);
            // Layout: magic, version, row count, column count, then each column's id and nullable
            // caption.
            out.writeInt(mRow);
            out.writeInt(mTableHeadId.length);
            for (int i = 0; i < mTableHeadId.length; i++) {
                out.writeInt(mTableHeadId[i]);
                // A missing caption, whether from a null array or a short one, is written as null.
                // The flag after the loop records whether the array existed at all.
                writeString(out, mTableHead != null && i < mTableHead.length ? mTableHead[i] : null);
            }
            out.writeBoolean(mTableHead != null);

            out.writeInt(mData.size());
            for (Map.Entry<Integer, String[]> entry : mData.entrySet()) {
                out.writeInt(entry.getKey());
                String[] values = entry.getValue();
                // Entries are never null here because setData skips null arrays. The length
                // written is the array's own and need not equal the row count.
                out.writeInt(values.length);
                for (String value : values) {
                    writeString(out, value);
                }
            }
            out.writeInt(mDataColor.size());
            for (Map.Entry<Integer, int[]> entry : mDataColor.entrySet()) {
                out.writeInt(entry.getKey());
                int[] colors = entry.getValue();
                out.writeInt(colors.length);
                for (int color : colors) {
                    out.writeInt(color);
                }
            }

            // Counted first because the reader needs the count before the entries, and values of
            // other types are skipped below. The count must match the entries actually written, or
            // the reader goes out of step.
            int extCount = 0;
            for (Object value : mExtData.values()) {
                // A null extra value fails every instanceof test, so it is dropped like an
                // unsupported type.
                if (value instanceof Integer || value instanceof Long || value instanceof String) {
                    extCount++;
                }
            }
            out.writeInt(extCount);
            for (Map.Entry<Integer, Object> entry : mExtData.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof Integer) {
                    writeExtHeader(out, entry.getKey(), EXT_INTEGER);
                    out.writeInt((Integer) value);
                } else if (value instanceof Long) {
                    writeExtHeader(out, entry.getKey(), EXT_LONG);
                    out.writeLong((Long) value);
                } else if (value instanceof String) {
                    writeExtHeader(out, entry.getKey(), EXT_STRING);
                    out.writeUTF((String) value);
                }
            }
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            // Writing to a ByteArrayOutputStream does not itself fail. The IOException that can
            // occur is writeUTF refusing a string over 65535 encoded bytes, so one such text makes
            // the whole buffer null.
            return null;
        }
    }

    /** Reads a table written by {@link #getCacheBuffer()}; null when the bytes are not one. */
    public static StuffTableStruct parseCacheBuffer(byte[] buffer) {
        // Eight bytes is the magic plus the version, so anything shorter cannot be a table.
        if (buffer == null || buffer.length < 8) {
            return null;
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(buffer));
        try {
            // Both values must match exactly; when the magic differs, the version is not even
            // read.
            if (in.readInt() != CACHE_MAGIC || in.readInt() != CACHE_VERSION) {
                return null;
            }
            int row = in.readInt();
            int col = in.readInt();
            // Each column takes at least five bytes (an id and a caption flag), so a column count
            // above the buffer length cannot be real. The check keeps corrupt bytes from
            // allocating a huge array. The row count is only kept and never sizes anything.
            if (row < 0 || col < 0 || col > buffer.length) {
                return null;
            }
            int[] ids = new int[col];
            String[] heads = new String[col];
            for (int i = 0; i < col; i++) {
                ids[i] = in.readInt();
                heads[i] = readString(in);
            }
            boolean hasHeads = in.readBoolean();
            // The captions are read even when the flag turns out false and are then dropped,
            // because the flag is written after them.
            StuffTableStruct table = new StuffTableStruct(row, ids, hasHeads ? heads : null);

            int dataCount = in.readInt();
            for (int i = 0; i < dataCount; i++) {
                int dataId = in.readInt();
                int len = in.readInt();
                // The same bound as for the columns: every entry takes at least one byte, so a
                // longer length means the bytes are corrupt.
                if (len < 0 || len > buffer.length) {
                    return null;
                }
                String[] values = new String[len];
                for (int j = 0; j < len; j++) {
                    values[j] = readString(in);
                }
                table.mData.put(dataId, values);
            }
            int colorCount = in.readInt();
            for (int i = 0; i < colorCount; i++) {
                int dataId = in.readInt();
                int len = in.readInt();
                if (len < 0 || len > buffer.length) {
                    return null;
                }
                int[] colors = new int[len];
                for (int j = 0; j < len; j++) {
                    colors[j] = in.readInt();
                }
                table.mDataColor.put(dataId, colors);
            }
            // A count larger than the bytes left runs into the end of the stream. That
            // EOFException is caught below and gives null, as it does for the earlier counts.
            int extCount = in.readInt();
            for (int i = 0; i < extCount; i++) {
                int dataId = in.readInt();
                int dataType = in.readInt();
                byte kind = in.readByte();
                Object value;
                if (kind == EXT_INTEGER) {
                    value = in.readInt();
                } else if (kind == EXT_LONG) {
                    value = in.readLong();
                } else if (kind == EXT_STRING) {
                    value = in.readUTF();
                } else {
                    // An unknown kind tag means the bytes are out of step, so the whole table is
                    // rejected.
                    return null;
                }
                // Goes through setExtData so the value and its data type are stored together, as
                // when the table was built.
                table.setExtData(dataId, dataType, value);
            }
            return table;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Each extra's header is its id, its kept type (0 if none) and the one-byte kind tag; the
     * value follows in the width the tag names.
     */
    private void writeExtHeader(DataOutputStream out, int dataId, byte kind) throws IOException {
        out.writeInt(dataId);
        out.writeInt(getDataType(dataId));
        out.writeByte(kind);
    }

    private static void writeString(DataOutputStream out, String value) throws IOException {
        // A one-byte presence flag lets null round-trip, which writeUTF alone cannot carry.
        out.writeBoolean(value != null);
        if (value != null) {
            out.writeUTF(value);
        }
    }

    private static String readString(DataInputStream in) throws IOException {
        return in.readBoolean() ? in.readUTF() : null;
    }
}
