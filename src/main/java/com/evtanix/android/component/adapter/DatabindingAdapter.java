/*
 * Adapts a list of items to RecyclerView rows that are inflated from one data-binding layout. The
 * list comes from the constructor or from setData. The chaining setters collect a layout manager,
 * a listener and a scrolling flag, and bind applies them to a RecyclerView and attaches the
 * adapter, so the setters must run before bind. onCreateViewHolder inflates one row per holder.
 * onBindViewHolder stores the item in the holder, writes it to the binding variable and wires a
 * tap that reports the holder's current position.
 */
package com.evtanix.android.component.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a RecyclerView from a binding layout: each row binds its item to the layout's
 * variable variableId; a tap on a row tells the listener the row's binding, holder and position.
 * The setters chain; bind puts the adapter on a list.
 */
public class DatabindingAdapter<T> extends RecyclerView.Adapter<DatabindingAdapter.ViewHolder<T>> {

    /** Told which row was tapped. */
    public interface OnItemClickListener<T> {
        void onItemClick(ViewDataBinding binding, ViewHolder<T> holder, int position);
    }

    /** A row: its binding and the item it shows. */
    public static class ViewHolder<T> extends RecyclerView.ViewHolder {
        public final ViewDataBinding binding;
        public T data;

        public ViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public ViewDataBinding getBinding() {
            return binding;
        }

        public T getData() {
            return data;
        }
    }

    public final int layoutId;
    public final int variableId;
    /**
     * Starts empty so that getItemCount and getItem never see null; a list passed in is kept
     * itself, not copied, so later changes to it show after a notify.
     */
    public List<T> data = new ArrayList<T>();
    public OnItemClickListener<T> onItemClickListener;
    public RecyclerView.LayoutManager layoutManager;
    public boolean scrollingEnabled = true;

    public DatabindingAdapter(int layoutId, int variableId, List<T> data) {
        this.layoutId = layoutId;
        this.variableId = variableId;
        // A null list keeps the empty default.
        if (data != null) {
            this.data = data;
        }
    }

    public DatabindingAdapter<T> setData(List<T> data) {
        // Null becomes a fresh empty list; notifyDataSetChanged redraws every row because the
        // adapter cannot tell what changed.
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
        return this;
    }

    public DatabindingAdapter<T> setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public DatabindingAdapter<T> setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
        return this;
    }

    /** False: the list does not scroll by itself (it sits in a scrolling page). */
    public DatabindingAdapter<T> setScrollingEnabled(boolean enabled) {
        this.scrollingEnabled = enabled;
        return this;
    }

    public void bind(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        // Only a layout manager that was set is applied; otherwise the RecyclerView keeps whatever
        // layout manager it already had.
        if (layoutManager != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        recyclerView.setNestedScrollingEnabled(scrollingEnabled);
        recyclerView.setAdapter(this);
    }

    public T getItem(int position) {
        // Positions out of range give null instead of throwing, e.g. position 3 on a 3-item list.
        return position < 0 || position >= data.size() ? null : data.get(position);
    }

    @NonNull
    @Override
    public ViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent,
                false);
        return new ViewHolder<T>(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder<T> holder, int position) {
        holder.data = getItem(position);
        // executePendingBindings applies the binding now rather than on the next frame, so the row
        // is measured with this item's values.
        holder.binding.setVariable(variableId, holder.data);
        holder.binding.executePendingBindings();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time because the bound position can be stale after
                // inserts or removals; NO_POSITION means the row is leaving, and the tap is
                // dropped.
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(holder.binding, holder, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
