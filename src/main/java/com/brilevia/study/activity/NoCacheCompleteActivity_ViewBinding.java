/*
 * Binds NoCacheCompleteActivity's listView to the view with id recyclerView, using the window's
 * decor view when no source view is given. unbind clears the field and the target once; a second
 * call throws IllegalStateException.
 */
package com.brilevia.study.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilevia.study.R;

public class NoCacheCompleteActivity_ViewBinding implements Unbinder {
  private NoCacheCompleteActivity target;

  public NoCacheCompleteActivity_ViewBinding(NoCacheCompleteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoCacheCompleteActivity_ViewBinding(NoCacheCompleteActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'listView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NoCacheCompleteActivity target = this.target;
    // Clearing target first makes any later unbind fail fast instead of touching a released
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
