/*
 * Connects CacheFragment's four annotated fields to views in the inflated source view, and routes
 * clicks on the open-cache card to the fragment's layoutOpenCache method through a debouncing
 * listener. unbind undoes all of this and may be called only once.
 */
package com.brilevia.study.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilevia.study.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CacheFragment_ViewBinding implements Unbinder {
  private CacheFragment target;

  private View layoutOpenCacheView;

  public CacheFragment_ViewBinding(final CacheFragment target, View source) {
    this.target = target;

    View view;
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'listView'", RecyclerView.class);
    // The card is fetched once as a plain View, so the same reference can be cast for the field,
    // given the click listener, and kept in layoutOpenCacheView for unbind.
    view = Utils.findRequiredView(source, R.id.layoutOpenCache, "field 'layoutOpenCache' and method 'layoutOpenCache'");
    target.layoutOpenCache = Utils.castView(view, R.id.layoutOpenCache, "field 'layoutOpenCache'", CardView.class);
    layoutOpenCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutOpenCache();
      }
    });
    target.tvCacheCount = Utils.findRequiredViewAsType(source, R.id.tvCacheCount, "field 'tvCacheCount'", TextView.class);
  }

  @Override
  public void unbind() {
    CacheFragment target = this.target;
    // The cleared target marks the bindings as released, so a second unbind throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srl = null;
    target.listView = null;
    target.layoutOpenCache = null;
    target.tvCacheCount = null;

    // Removing the listener stops the retained card view from holding a reference back to the
    // fragment.
    layoutOpenCacheView.setOnClickListener(null);
    layoutOpenCacheView = null;
  }
}
