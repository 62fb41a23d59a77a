/*
 * Supplies BaseAdapter with one row layout for all rows. getView inflates that layout only when no
 * convertView is offered, stores a new ItemViewHolder as the view's tag, and reuses the holder
 * from the tag afterwards. Each row is then filled by setValue in the subclass.
 */
package com.evtanix.android.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemViewHolder;

/**
 * A list adapter over one row layout: each row's views are kept in an ItemViewHolder, and the
 * subclass fills them from the item in setValue.
 */
public abstract class MListBaseAdapter<T> extends BaseAdapter {

    public final Context mContext;
    public final int mLayoutId;
    public List<T> mList;

    public MListBaseAdapter(Context context, int layoutId, List<T> list) {
        mContext = context;
        mLayoutId = layoutId;
        // A null list becomes an empty list, so getCount never fails. A list that is passed in is
        // kept without copying, so later changes to it show after notifyDataSetChanged.
        mList = list == null ? new ArrayList<T>() : list;
    }

    public abstract void setValue(ItemViewHolder holder, T item, int position);

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        // Follows List.get: a position out of range throws IndexOutOfBoundsException.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Reuse relies on every convertView coming from this adapter, which sets the tag on
            // every view it inflates.
            holder = (ItemViewHolder) convertView.getTag();
        }
        setValue(holder, getItem(position), position);
        return convertView;
    }
}
