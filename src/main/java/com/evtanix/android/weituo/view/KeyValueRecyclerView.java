/*
 * Shows label and value rows from three parallel arrays. setKeyValueItems sizes all three arrays
 * and fills the labels and ids from a string array. setData then fills the values from the first
 * row of a table reply, one column per id. The inner adapter reads the arrays directly, and each
 * setter calls notifyDataSetChanged to redraw the rows.
 */
package com.evtanix.android.weituo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

/**
 * A list of label/value rows: the labels and data ids from a string array ("label:id" items),
 * the values from the first row of a table reply.
 */
public class KeyValueRecyclerView extends RecyclerView {

    /**
     * The three arrays always have the same length, which is set only in setKeyValueItems.
     */
    private String[] mLabels = new String[0];
    private int[] mIds = new int[0];
    private String[] mValues = new String[0];

    public KeyValueRecyclerView(Context context) {
        super(context);
        init();
    }

    public KeyValueRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(new KeyValueAdapter());
    }

    /** Sets the rows from the array's "label:id" items; the values are empty until setData. */
    public void setKeyValueItems(int arrayRes) {
        String[] items = getResources().getStringArray(arrayRes);
        mLabels = new String[items.length];
        mIds = new int[items.length];
        mValues = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            // Splits at the last colon. For example, "a:b:12" gives the label "a:b" and the id 12;
            // an item with no colon keeps the whole text as its label and gets id -1.
            int sep = items[i].lastIndexOf(':');
            mLabels[i] = sep < 0 ? items[i] : items[i].substring(0, sep);
            // Text after the colon that is not an integer makes parseInt throw
            // NumberFormatException.
            mIds[i] = sep < 0 ? -1 : Integer.parseInt(items[i].substring(sep + 1).trim());
            mValues[i] = "";
        }
        getAdapter().notifyDataSetChanged();
    }

    /** Fills the values from the table's first row. */
    public void setData(StuffTableStruct table) {
        for (int i = 0; i < mIds.length; i++) {
            // A null table blanks every value.
            String[] column = table == null ? null : table.getData(mIds[i]);
            // A missing or empty column, or a null first cell, gives "".
            mValues[i] = column != null && column.length > 0 && column[0] != null ? column[0] : "";
        }
        getAdapter().notifyDataSetChanged();
    }

    public String getValue(int position) {
        // Throws for a position outside the rows set by setKeyValueItems.
        return mValues[position];
    }

    private class KeyValueAdapter extends Adapter<KeyValueHolder> {

        @NonNull
        @Override
        public KeyValueHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.dp_44)));
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = getResources().getDimensionPixelSize(R.dimen.dp_10);
            row.setPadding(padding, 0, padding, 0);
            TextView key = new TextView(parent.getContext());
            key.setTextColor(ThemeManager.getColor(getContext(), R.color.gray_999999));
            // Both columns have weight 1 and width 0, so the label and value each take half of the
            // row.
            row.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView value = new TextView(parent.getContext());
            value.setGravity(Gravity.END);
            value.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            row.addView(value, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            return new KeyValueHolder(row, key, value);
        }

        @Override
        public void onBindViewHolder(@NonNull KeyValueHolder holder, int position) {
            holder.key.setText(mLabels[position]);
            holder.value.setText(mValues[position]);
        }

        @Override
        public int getItemCount() {
            return mLabels.length;
        }
    }

    private static class KeyValueHolder extends ViewHolder {
        final TextView key;
        final TextView value;

        KeyValueHolder(LinearLayout row, TextView key, TextView value) {
            super(row);
            this.key = key;
            this.value = value;
        }
    }
}
