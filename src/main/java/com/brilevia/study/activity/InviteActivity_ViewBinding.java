/*
 * Connects InviteActivity's two buttons to openInvite and openTransmit through ButterKnife's
 * DebouncingOnClickListener. It keeps both views so unbind() can detach their listeners later.
 */
package com.brilevia.study.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilevia.study.R;

public class InviteActivity_ViewBinding implements Unbinder {
  private InviteActivity target;

  private View inviteButtonView;

  private View transmitButtonView;

  @UiThread
  public InviteActivity_ViewBinding(InviteActivity target) {
    // Binds against the window's decor view, so it must run after the activity's content view is
    // set, or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteActivity_ViewBinding(final InviteActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The quoted string only names
    // the bound method in that error message.
    view = Utils.findRequiredView(source, R.id.btInvite, "method 'openInvite'");
    inviteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openInvite();
      }
    });
    view = Utils.findRequiredView(source, R.id.btTransmit, "method 'openTransmit'");
    transmitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTransmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind() throws. Clearing target first marks the bindings as released before the
    // views are detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    inviteButtonView.setOnClickListener(null);
    inviteButtonView = null;
    transmitButtonView.setOnClickListener(null);
    transmitButtonView = null;
  }
}
