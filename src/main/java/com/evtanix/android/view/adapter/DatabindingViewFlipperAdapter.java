/*
 * Fills TextViewFlipper rows by data binding. getView reuses the binding of a convertView or
 * inflates a new one, stores it in bindings at the row's position, binds the item and sets the
 * row's click listener. setData replaces the items and calls notifyDataSetChanged, which rebuilds
 * the flipper this adapter is set on. rebindViews runs the stored bindings again without
 * rebuilding any row.
 */
package com.evtanix.android.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtanix.android.view.TextViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a TextViewFlipper from a binding layout: each row binds its item to the layout's
 * variable variableId; a tap on a row tells the listener the row's binding, item and position.
 */
public class DatabindingViewFlipperAdapter<T> extends TextViewFlipper.FlipperAdapter {

    /** Told which row was tapped. */
    public interface OnItemClickListener<T> {
        void onItemClickListener(ViewDataBinding binding, T item, int position);
    }

    public final int layoutId;
    public final int variableId;
    public List<T> data;
    public OnItemClickListener<T> onItemClickListener;
    /** The bindings of the rows made, by position. */
    public final List<ViewDataBinding> bindings = new ArrayList<ViewDataBinding>();

    public DatabindingViewFlipperAdapter(int layoutId, int variableId) {
        this(layoutId, variableId, null);
    }

    public DatabindingViewFlipperAdapter(int layoutId, int variableId, List<T> data) {
        this.layoutId = layoutId;
        this.variableId = variableId;
        this.data = data;
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public T getItem(int position) {
        // Returns null for a null list or a position out of range, so a binding may receive a null
        // item.
        return data == null || position < 0 || position >= data.size() ? null : data.get(position);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A convertView that no binding was made for gets a freshly inflated row instead.
        ViewDataBinding binding = convertView == null ? null : DataBindingUtil.getBinding(convertView);
        if (binding == null) {
            // Inflated without attaching, because TextViewFlipper.rebuild adds the returned root
            // itself.
            binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
        }
        // Pads with nulls so set() can reach the position. For example, a first call for position
        // 3 adds four nulls and then stores the binding at index 3.
        while (bindings.size() <= position) {
            bindings.add(null);
        }
        bindings.set(position, binding);
        final ViewDataBinding rowBinding = binding;
        binding.setVariable(variableId, getItem(position));
        // Binds now rather than at the next frame, so the row is complete when the flipper adds
        // it.
        binding.executePendingBindings();
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The item is read at tap time, so a tap after setData reports the item now at
                    // that position, or null if there is none.
                    onItemClickListener.onItemClickListener(rowBinding, getItem(position), position);
                }
            }
        });
        return binding.getRoot();
    }

    /** The rows made bind their items again (after a theme change). */
    public void rebindViews() {
        for (ViewDataBinding binding : bindings) {
            if (binding != null) {
                // invalidateAll marks every expression dirty, so the binding re-evaluates them all
                // and picks up new theme values.
                binding.invalidateAll();
                binding.executePendingBindings();
            }
        }
    }
}
