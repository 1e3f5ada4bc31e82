/*
 * Looks up the listView RecyclerView under the given root and stores it on the activity; when only
 * the activity is passed, the root is its decor view. unbind clears the field. It drops the target
 * first, so a second unbind throws.
 */
package com.brilevia.study.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilevia.study.R;

/**
 * Binds the views and clicks that CommitSchoolActivity declares with @BindView and @OnClick.
 */
public class CommitSchoolActivity_ViewBinding implements Unbinder {
  private CommitSchoolActivity target;

  @UiThread
  public CommitSchoolActivity_ViewBinding(CommitSchoolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommitSchoolActivity_ViewBinding(final CommitSchoolActivity target, View source) {
    this.target = target;

    // The required lookup throws if R.id.listView is missing from the layout or is not a
    // RecyclerView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CommitSchoolActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
