/*
 * A BaseAdapter over an array of SelectStockItem: setItems swaps the array and tells the list to
 * redraw, and getView fills one inflated or recycled row per item.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.plat.android.R;

import unnamed.SelectStockItem;

/**
 * Rows of two lines: the item's name and, under it, its hint (hidden when it has none).
 */
public class TwoLineListItemAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * May be null; the adapter then reports no rows.
     */
    private SelectStockItem[] items;

    public TwoLineListItemAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItems(SelectStockItem[] items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return items == null || position < 0 || position >= items.length ? null : items[position];
    }

    @Override
    public long getItemId(int position) {
        SelectStockItem item = (SelectStockItem) getItem(position);
        // -1 when there is no item at the position.
        return item == null ? -1 : item.getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so every field below is set again for each position.
        View view = convertView != null ? convertView
                : inflater.inflate(R.layout.view_two_line_list_item, parent, false);
        SelectStockItem item = (SelectStockItem) getItem(position);
        TextView name = (TextView) view.findViewById(R.id.two_line_title);
        TextView hint = (TextView) view.findViewById(R.id.two_line_hint);
        name.setText(item == null ? null : item.getName());
        String hintText = item == null ? null : item.getHint();
        hint.setText(hintText);
        // Visibility is set both ways, since a recycled row may have hidden the hint for an
        // earlier item.
        hint.setVisibility(TextUtils.isEmpty(hintText) ? View.GONE : View.VISIBLE);
        return view;
    }
}
