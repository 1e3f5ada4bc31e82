/*
 * Fills the activity's srl refresh layout and its recyclerView from views under the given root,
 * which is the decor view by default. unbind sets both fields to null. Because unbind clears the
 * target first, a second call throws instead of running twice.
 */
package com.brilevia.study.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilevia.study.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds the views and clicks that ConsumerRecordActivity declares with @BindView and @OnClick.
 */
public class ConsumerRecordActivity_ViewBinding implements Unbinder {
  private ConsumerRecordActivity target;

  @UiThread
  public ConsumerRecordActivity_ViewBinding(ConsumerRecordActivity target) {
    // The one-argument form searches the whole window's decor view, so both ids must be in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsumerRecordActivity_ViewBinding(final ConsumerRecordActivity target, View source) {
    this.target = target;

    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ConsumerRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srl = null;
    target.recyclerView = null;
  }
}
