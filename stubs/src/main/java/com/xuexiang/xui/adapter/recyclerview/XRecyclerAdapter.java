/** Stand-in for XUI's XRecyclerAdapter (the library is not served): a RecyclerView.Adapter over its own list of items, with refresh/loadMore/add/delete, row clicks and a bindData hook. */
package com.xuexiang.xui.adapter.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class XRecyclerAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    /**
     * The adapter's own copy: the lists given to it are copied, never kept.
     */
    protected final List<T> mData = new ArrayList<>();

    private RecyclerViewHolder.OnItemClickListener<T> mClickListener;

    public XRecyclerAdapter() {
    }

    /**
     * A null collection gives an empty adapter.
     */
    public XRecyclerAdapter(Collection<T> items) {
        if (items != null) {
            mData.addAll(items);
        }
    }

    public XRecyclerAdapter(T[] items) {
        if (items != null) {
            Collections.addAll(mData, items);
        }
    }

    protected abstract V getViewHolder(@NonNull ViewGroup parent, int viewType);

    protected abstract void bindData(@NonNull V holder, int position, T item);

    protected View inflateView(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    /**
     * The row's click goes to the listener set at the time of the tap, with the row's current
     * position and item.
     */
    @NonNull
    @Override
    public V onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final V holder = getViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (mClickListener != null && position != RecyclerView.NO_POSITION) {
                mClickListener.onItemClick(v, getItem(position), position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull V holder, int position) {
        bindData(holder, position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public XRecyclerAdapter setOnItemClickListener(RecyclerViewHolder.OnItemClickListener<T> listener) {
        mClickListener = listener;
        return this;
    }

    /**
     * Replaces every item; null empties the list.
     */
    public XRecyclerAdapter refresh(Collection<T> items) {
        mData.clear();
        if (items != null) {
            mData.addAll(items);
        }
        notifyDataSetChanged();
        return this;
    }

    public XRecyclerAdapter loadMore(Collection<T> more) {
        int start = mData.size();
        mData.addAll(more);
        notifyItemRangeInserted(start, more.size());
        return this;
    }

    /**
     * Inserts and rebinds every row, so positions the rows hold stay current.
     */
    public XRecyclerAdapter add(int position, T item) {
        mData.add(position, item);
        notifyDataSetChanged();
        return this;
    }

    public XRecyclerAdapter delete(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
        return this;
    }
}
