package com.brilevia.study.base;

import android.view.View;

/**
 * Pairs an item with the click listener to run for it.
 */
public class   ListViewClickItem<T> {
    public T t;
    public View.OnClickListener onClickListener;

    public ListViewClickItem(T t, View.OnClickListener onClickListener) {
        this.t = t;
        this.onClickListener = onClickListener;
    }
}
