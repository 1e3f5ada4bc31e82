/*
 * Assigns titleLayout and viewPager on ImageBrowseActivity from views found under the given root;
 * when only the activity is passed, that root is its decor view. unbind sets both to null and
 * throws if called again after the target is cleared.
 */
package com.brilevia.study.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilevia.study.R;
import com.brilevia.study.view.TitleLayout;

/**
 * Binds the views and clicks that ImageBrowseActivity declares with @BindView and @OnClick.
 */
public class ImageBrowseActivity_ViewBinding implements Unbinder {
  private ImageBrowseActivity target;

  @UiThread
  public ImageBrowseActivity_ViewBinding(ImageBrowseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageBrowseActivity_ViewBinding(final ImageBrowseActivity target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", TitleLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ImageBrowseActivity target = this.target;
    // This check makes a repeated unbind fail at once. The next line clears target, so only the
    // first call reaches the field resets.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.viewPager = null;
  }
}
