/*
 * Base XUI recycler adapter that creates MyViewHolder instances and supports partial rebinding.
 * refreshView sends a list of view ids as the change payload, onBindViewHolder hands that list to
 * the holder, and while bindData runs the holder skips every view whose id is not in it.
 * Subclasses supply the layout for each view type and the binding.
 */
package com.brilevia.study.utils;

import android.view.ViewGroup;

import com.xuexiang.xui.adapter.recyclerview.XRecyclerAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class MyBaseRecyclerAdapter<T> extends XRecyclerAdapter<T, MyViewHolder> {

    public MyBaseRecyclerAdapter() {
        super();
    }

    public MyBaseRecyclerAdapter(Collection<T> items) {
        super(items);
    }

    public MyBaseRecyclerAdapter(T[] items) {
        super(items);
    }


    @Override
    protected MyViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflateView(parent, getItemLayoutId(viewType)));
    }


    protected abstract int getItemLayoutId(int viewType);

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position, List<Object> payloads) {
        List<Integer> payload = null;
        if (payloads != null && payloads.size() != 0) {
            // Only the first payload is used, and it must be the Integer list sent by refreshView;
            // with no payload the holder gets null and binds every view.
            payload = (List<Integer>) payloads.get(0);
        }
        holder.setPayloads(payload);
        bindData(holder, position, mData.get(position));
    }

    @Override
    public XRecyclerAdapter loadMore(Collection<T> more) {
        // Notifies only the inserted range starting at the old count: 10 items plus 5 more gives
        // positions 10 to 14.
        int preSize = getItemCount();
        getData().addAll(more);
        notifyItemRangeInserted(preSize, more.size());
        return this;
    }

    /**
     * Replaces the item and notifies one changed position with the ids as payload, so
     * refreshView(3, item, titleId) rebinds only the title view in row 3.
     */
    public void refreshView(int position, T data, Integer... refreshViews) {
        ArrayList<Integer> list = new ArrayList<>();
        Collections.addAll(list, refreshViews);
        getData().set(position, data);
        notifyItemRangeChanged(position, 1, list);
    }

    public void refreshView(int position, Integer... refreshViews) {
        // Rebinds the chosen views of the existing item without replacing it.
        refreshView(position, getItem(position), refreshViews);
    }


    @Override
    public XRecyclerAdapter delete(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
        return this;
    }

}
