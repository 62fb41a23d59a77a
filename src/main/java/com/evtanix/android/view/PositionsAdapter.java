/*
 * Adapter for a list of PositionItem rows. Each row is inflated from a three-column layout showing
 * code, name and detail in a theme text color. Callers fill the list returned by getPositionsList,
 * and the lookup helpers read the same list by index or by code.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

import unnamed.PositionItem;

public class PositionsAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<PositionItem> positionsList;

    public PositionsAdapter(Context context) {
        this.context = context;
        // The list starts empty, so getCount returns 0 until callers add items.
        positionsList = new ArrayList<PositionItem>();
    }

    @Override
    public int getCount() {
        if (positionsList == null)
            return 0;
        return positionsList.size();
    }

    @Override
    public Object getItem(int position) {
        // An index past the end returns null, but a negative index still reaches get and throws.
        if (positionsList == null || positionsList.size() <= position)
            return null;
        return positionsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused; a row is inflated only when there is none to reuse.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_simple_table_item2, parent,
                    false);
        }
        TextView item0 = (TextView) view.findViewById(R.id.search_log_list_item0);
        TextView item1 = (TextView) view.findViewById(R.id.search_log_list_item1);
        TextView item2 = (TextView) view.findViewById(R.id.search_log_list_item2);
        // The color is set on every bind, so recycled rows pick up the current theme color.
        int color = ThemeManager.getColor(context,R.color.textblack);
        item0.setTextColor(color);
        item1.setTextColor(color);
        item2.setTextColor(color);
        // For a stale position, the row is returned with its colors set but with whatever text it
        // already held.
        if (positionsList == null || positionsList.size() <= position) {
            return view;
        }
        PositionItem item = positionsList.get(position);
        item0.setText(item.code);
        item1.setText(item.name);
        item2.setText(item.detail);
        return view;
    }

    public ArrayList<PositionItem> getPositionsList() {
        return positionsList;
    }

    /**
     * Unlike getItem, these helpers do no bounds check, so an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public String getStockCode(int position) {
        return positionsList != null ? positionsList.get(position).code : null;
    }

    public String getStockName(int position) {
        return positionsList != null ? positionsList.get(position).name : null;
    }

    public String getMarketName(int position) {
        return positionsList != null ? positionsList.get(position).marketName : null;
    }

    /**
     * Linear scan with exact string equality on code. A null code, or a null list, returns false.
     */
    public boolean isInChiCangList(String stockCode) {
        if (stockCode != null && positionsList != null) {
            int sizeT = positionsList.size();
            for (int i = 0; i < sizeT; i++) {
                String code = positionsList.get(i).code;
                if (stockCode.equals(code)) {
                    return true;
                }
            }
        }
        return false;
    }
}
