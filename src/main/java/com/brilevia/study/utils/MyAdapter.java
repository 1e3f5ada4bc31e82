/*
 * Backs a ListView with a list of items and one row layout. getView inflates a row only when no
 * recycled view is given, keeps a ViewHolder in the row's tag and reuses it afterwards. It then
 * sets the holder's position and calls the subclass's bindView with that row's item. The holder's
 * chained setters look views up inside the row by id.
 */
package com.brilevia.study.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list, one layout for every row; subclasses fill a row in bindView.
 */
public abstract class MyAdapter<T> extends BaseAdapter {

    private final int layoutRes;
    /**
     * The list passed in is stored as given, so add also grows the caller's list.
     */
    private final List<T> data;

    public MyAdapter(int layoutRes) {
        this(layoutRes, new ArrayList<T>());
    }

    public MyAdapter(int layoutRes, List<T> data) {
        this.layoutRes = layoutRes;
        this.data = data;
    }

    public abstract void bindView(ViewHolder holder, T obj);

    /**
     * Appends the items and redraws the list.
     */
    public void add(List<T> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, not items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row. Inflating with the parent but
        // attachToRoot false gives the row the parent's layout params without adding it to the
        // parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every call, because a recycled holder still carries the position of the row it
        // showed before.
        holder.position = position;
        bindView(holder, getItem(position));
        return convertView;
    }

    public static class ViewHolder {
        private final View itemView;
        private int position;

        ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public View getItemView() {
            return itemView;
        }

        public int getItemPosition() {
            return position;
        }

        /**
         * The generic return lets callers take any View subtype without a cast. findViewById runs
         * on every call, with no caching.
         */
        public <V extends View> V getView(int id) {
            return itemView.findViewById(id);
        }

        public ViewHolder setText(int id, CharSequence text) {
            ((TextView) getView(id)).setText(text);
            return this;
        }

        public ViewHolder setTextColor(int id, int color) {
            ((TextView) getView(id)).setTextColor(color);
            return this;
        }

        public ViewHolder setVisibility(int id, int visibility) {
            getView(id).setVisibility(visibility);
            return this;
        }

        public ViewHolder setOnClickListener(int id, View.OnClickListener listener) {
            getView(id).setOnClickListener(listener);
            return this;
        }
    }
}
