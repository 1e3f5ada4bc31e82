/*
 * Finds the PlayerView with id playerView and assigns it to BasePlayerActivity's playerView, then
 * clears that field on unbind. The one-argument constructor searches the window's decor view, and
 * findRequiredViewAsType throws if the id is missing or has another type.
 */
package com.brilevia.study.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilevia.study.R;
import com.brilevia.study.video.PlayerView;

public class BasePlayerActivity_ViewBinding implements Unbinder {
  private BasePlayerActivity target;

  public BasePlayerActivity_ViewBinding(BasePlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BasePlayerActivity_ViewBinding(BasePlayerActivity target, View source) {
    this.target = target;

    target.playerView = Utils.findRequiredViewAsType(source, R.id.playerView, "field 'playerView'", PlayerView.class);
  }

  @Override
  public void unbind() {
    BasePlayerActivity target = this.target;
    // Because target is nulled first, a second unbind call fails here instead of touching a
    // released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerView = null;
  }
}
