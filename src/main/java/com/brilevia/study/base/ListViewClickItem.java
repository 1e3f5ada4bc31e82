/*
 * Pairs one data item with the click listener meant to handle it, both as public mutable fields.
 */
package com.brilevia.study.base;

import android.view.View;

public class   ListViewClickItem<T> {
    public T data;
    public View.OnClickListener onClickListener;

    public ListViewClickItem(T data, View.OnClickListener onClickListener) {
        this.data = data;
        this.onClickListener = onClickListener;
    }
}
