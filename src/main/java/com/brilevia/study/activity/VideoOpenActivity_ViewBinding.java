/*
 * Butter Knife binding that fills VideoOpenActivity.playerView from a root view and clears it
 * again in unbind.
 */
package com.brilevia.study.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilevia.study.R;
import com.brilevia.study.view.PlayerView;

public class VideoOpenActivity_ViewBinding implements Unbinder {
  private VideoOpenActivity target;

  public VideoOpenActivity_ViewBinding(VideoOpenActivity target) {
    // Uses the decor view as root, so content must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public VideoOpenActivity_ViewBinding(VideoOpenActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException when R.id.playerView is absent or not a PlayerView.
    target.playerView = Utils.findRequiredViewAsType(source, R.id.playerView, "field 'playerView'", PlayerView.class);
  }

  @Override
  public void unbind() {
    VideoOpenActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerView = null;
  }
}
