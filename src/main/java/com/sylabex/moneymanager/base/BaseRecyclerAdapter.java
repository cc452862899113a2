/*
 * Generic RecyclerView adapter that owns a mutable item list, inflates rows from the layout id
 * each subclass supplies per view type, and binds each position by passing its item to the
 * holder's bind. Items are appended one by one with a per-item insert notification, cleared with a
 * range-removal notification, or merged by equality. The click listener is stored for subclasses
 * to pass to their holders.
 */
package com.sylabex.moneymanager.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    protected List<T> items;

    protected OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    private void addItem(final T item) {
        items.add(item);
        // Notifies the index just appended; adding to a list of 3 items notifies position 3.
        notifyItemInserted(items.size() - 1);
    }

    protected View inflateView(final ViewGroup parent, final int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
    }

    protected abstract int getLayoutId(final int viewType);

    public T getItem(int position) {
        return items.get(position);
    }

    public void clearItems() {
        // The count is read before clearing, because afterwards getItemCount returns 0 and the
        // removal range would be empty.
        int count = getItemCount();
        items.clear();
        notifyItemRangeRemoved(0, count);
    }

    public void addItems(final List<T> items) {
        for (T item : items) {
            addItem(item);
        }
    }

    public List<T> getItems() {
        // Returns the live list itself, so changes made through it send no change notifications.
        return items;
    }

    /**
     * Each incoming item replaces the first element equal to it in place, or is appended if none
     * matches; no existing item is removed, and the final full refresh repaints every row.
     */
    public void updateItems(final List<T> items) {
        int cnt = items.size();
        for (int i = 0; i < cnt; i++) {
            T item = items.get(i);
            int pos = this.items.indexOf(item);

            if (pos >= 0) {
                this.items.set(pos, item);
            } else {
                addItem(item);
            }
        }

        notifyDataSetChanged();
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        holder.bind(items.get(position));
    }
}
