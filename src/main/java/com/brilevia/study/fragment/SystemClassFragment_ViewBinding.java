/*
 * Puts the fragment's refresh layout and RecyclerView into its fields from the root view, and sets
 * them back to null on unbind. Calling unbind a second time throws IllegalStateException.
 */
package com.brilevia.study.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilevia.study.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds the views and clicks that SystemClassFragment declares with @BindView and @OnClick.
 */
public class SystemClassFragment_ViewBinding implements Unbinder {
  private SystemClassFragment target;

  public SystemClassFragment_ViewBinding(final SystemClassFragment target, View source) {
    this.target = target;

    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SystemClassFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail at once instead of nulling the
    // fields a second time.
    this.target = null;

    target.srl = null;
    target.recyclerView = null;
  }
}
