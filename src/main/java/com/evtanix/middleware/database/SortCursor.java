/*
 * Builds, once in the constructor, an array that maps each visible position to a row of the
 * wrapped cursor, then sends every move and position query through that array. The wrapper keeps
 * its own position from -1 to getCount(). Reads such as getString go to whatever row the last
 * successful move selected in the wrapped cursor.
 */
package com.evtanix.middleware.database;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.PositionItem;

/**
 * Shows the rows of a cursor in the order of a list of (code, market) entries: row i is the row
 * of the i-th entry that the cursor holds (code in column 1, market in column 4); entries the
 * cursor lacks are left out. Used for the search history, whose order is that of the log while
 * the rows come from hx_stocklist.
 */
public class SortCursor extends CursorWrapper {

    private final int[] rows;
    private int position = -1;

    public SortCursor(Cursor cursor, List<PositionItem> order) {
        super(cursor);
        List<Integer> found = new ArrayList<Integer>();
        if (cursor != null && order != null) {
            for (PositionItem item : order) {
                if (item == null) {
                    continue;
                }
                // For each entry the whole cursor is scanned from row 0, so building costs entries
                // times rows moves. A row already claimed is skipped, so a repeated entry takes
                // another row with the same code and market, or is dropped when there is none.
                for (int i = 0; cursor.moveToPosition(i); i++) {
                    if (TextUtils.equals(item.code, cursor.getString(1)) && item.marketCode == cursor.getInt(4)
                            && !found.contains(i)) {
                        found.add(i);
                        break;
                    }
                }
            }
        }
        rows = new int[found.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = found.get(i);
        }
    }

    @Override
    public int getCount() {
        return rows.length;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public boolean moveToPosition(int newPosition) {
        if (newPosition < 0) {
            position = -1;
            return false;
        }
        // Out-of-range moves park at -1 or getCount() without moving the wrapped cursor, matching
        // the usual before-first and after-last positions.
        if (newPosition >= rows.length) {
            position = rows.length;
            return false;
        }
        position = newPosition;
        return super.moveToPosition(rows[newPosition]);
    }

    @Override
    public boolean move(int offset) {
        // Relative moves are counted from this wrapper's position, so they step through the sorted
        // order, not the wrapped cursor's row numbers.
        return moveToPosition(position + offset);
    }

    @Override
    public boolean moveToFirst() {
        return moveToPosition(0);
    }

    @Override
    public boolean moveToLast() {
        return moveToPosition(rows.length - 1);
    }

    @Override
    public boolean moveToNext() {
        return moveToPosition(position + 1);
    }

    @Override
    public boolean moveToPrevious() {
        return moveToPosition(position - 1);
    }

    @Override
    public boolean isFirst() {
        return rows.length > 0 && position == 0;
    }

    @Override
    public boolean isLast() {
        return rows.length > 0 && position == rows.length - 1;
    }

    @Override
    public boolean isBeforeFirst() {
        // An empty result counts as both before the first row and after the last; moveToLast on it
        // calls moveToPosition(-1) and leaves the position at -1.
        return rows.length == 0 || position == -1;
    }

    @Override
    public boolean isAfterLast() {
        return rows.length == 0 || position == rows.length;
    }
}
