/*
 * Fills the user screen's fields (top and bottom images, avatar, name, a plain view and the list)
 * from the root view. It wires three tapped views to openUser, openErrorList and openMyCache. Each
 * click goes through a debouncing listener, and each tapped view is kept in a field so unbind can
 * detach its listener after nulling the fields.
 */
package com.brilevia.study.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilevia.study.R;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

/**
 * Binds the views and clicks that UserFragment declares with @BindView and @OnClick.
 */
public class UserFragment_ViewBinding implements Unbinder {
  private UserFragment target;

  /**
   * This field and the next two exist only for unbind; they hold the views whose click listeners
   * must be removed.
   */
  private View llUserView;

  private View tvErrorListView;

  private View tvMyCacheView;

  public UserFragment_ViewBinding(final UserFragment target, View source) {
    this.target = target;

    // One local is reused for all three click views, so each one is copied into its field before
    // the next lookup overwrites it.
    View view;
    target.topBj = Utils.findRequiredViewAsType(source, R.id.topBj, "field 'topBj'", ImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", RadiusImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.view1 = Utils.findRequiredViewAsType(source, R.id.view1, "field 'view1'", View.class);
    target.bottomBjView = Utils.findRequiredViewAsType(source, R.id.bottomBjView, "field 'bottomBjView'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_user, "method 'openUser'");
    llUserView = view;
    // The tap ignores its View argument and calls the fragment method. The debouncing base, shared
    // by all such listeners, takes no further tap until its posted re-enable runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvErrorList, "method 'openErrorList'");
    tvErrorListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openErrorList();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMyCache, "method 'openMyCache'");
    tvMyCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMyCache();
      }
    });
  }

  @Override
  public void unbind() {
    UserFragment target = this.target;
    // A second unbind throws here, before it touches any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBj = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.view1 = null;
    target.bottomBjView = null;
    target.recyclerView = null;

    llUserView.setOnClickListener(null);
    llUserView = null;
    tvErrorListView.setOnClickListener(null);
    tvErrorListView = null;
    tvMyCacheView.setOnClickListener(null);
    tvMyCacheView = null;
  }
}
