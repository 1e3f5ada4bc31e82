/*
 * Stores the fragment's refresh layout, list and title bar, and sends taps on the invite text to
 * openInvite through a debouncing listener. unbind clears the fields and detaches that listener,
 * using the view kept in a field here.
 */
package com.brilevia.study.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilevia.study.R;
import com.brilevia.study.view.TitleLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds the views and clicks that MyClassFragment declares with @BindView and @OnClick.
 */
public class MyClassFragment_ViewBinding implements Unbinder {
  private MyClassFragment target;

  /**
   * Kept only so unbind can remove the click listener; the fragment has no field for this view.
   */
  private View tvOpenInviteView;

  public MyClassFragment_ViewBinding(final MyClassFragment target, View source) {
    this.target = target;

    View view;
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    // The view with id recyclerView lands in the field named listView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'listView'", RecyclerView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", TitleLayout.class);
    view = Utils.findRequiredView(source, R.id.tvOpenInvite, "method 'openInvite'");
    tvOpenInviteView = view;
    // The debouncing base takes no further tap until its posted re-enable runs, so a double tap
    // opens the invite once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openInvite();
      }
    });
  }

  @Override
  public void unbind() {
    MyClassFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srl = null;
    target.listView = null;
    target.titleLayout = null;

    tvOpenInviteView.setOnClickListener(null);
    tvOpenInviteView = null;
  }
}
