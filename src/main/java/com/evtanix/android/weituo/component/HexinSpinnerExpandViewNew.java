/*
 * Shows a copied list of SpinnerItem rows through one inner adapter that reads mItems directly.
 * setAdapter replaces the items and the listener and attaches that adapter. clearData empties the
 * same items and tells the adapter to redraw. Taps are forwarded unchanged to the listener. Every
 * row's text colour is read from the theme each time the row is bound.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.SpinnerItem;

/**
 * The list of a drop-down menu: one row per SpinnerItem (name, icon left of it); a tap goes to
 * the menu's listener.
 */
public class HexinSpinnerExpandViewNew extends ListView implements AdapterView.OnItemClickListener {

    public interface OnSpinnerItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * The adapter's only data. It is filled by copying the caller's list, so later changes to that
     * list do not show until setAdapter runs again.
     */
    private final List<SpinnerItem> mItems = new ArrayList<SpinnerItem>();
    private OnSpinnerItemClickListener mListener;
    /**
     * One adapter for the view's whole life. setAdapter and clearData only change mItems and then
     * attach or refresh this same adapter.
     */
    private final ItemAdapter mAdapter = new ItemAdapter();

    public HexinSpinnerExpandViewNew(Context context) {
        super(context);
    }

    public HexinSpinnerExpandViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Context context, List<SpinnerItem> items, OnSpinnerItemClickListener listener) {
        mItems.clear();
        // A null list leaves mItems empty, so the list shows no rows.
        if (items != null) {
            mItems.addAll(items);
        }
        mListener = listener;
        setAdapter(mAdapter);
        setOnItemClickListener(this);
    }

    public void clearData() {
        mItems.clear();
        mListener = null;
        // The adapter stays attached. Notifying it makes the list redraw with zero rows instead of
        // keeping stale ones.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListener != null) {
            mListener.onItemClick(parent, view, position, id);
        }
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused only if it is a TextView. Otherwise a new row is inflated,
            // and the cast requires that layout's root to be a TextView.
            TextView row = convertView instanceof TextView ? (TextView) convertView
                    : (TextView) LayoutInflater.from(getContext()).inflate(R.layout.component_firstpage_list_item, parent, false);
            SpinnerItem item = mItems.get(position);
            row.setText(item.getName());
            // The colour is fetched on every bind, so rows pick up a theme change the next time
            // they are drawn.
            row.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            // The icon goes left of the text. A zero id passed here leaves that side without a
            // drawable.
            row.setCompoundDrawablesWithIntrinsicBounds(item.getIconId(), 0, 0, 0);
            return row;
        }
    }
}
