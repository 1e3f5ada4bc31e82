/*
 * Fills the fragment's title bar, tab strip and view pager from the given root view, and sets
 * those fields back to null on unbind. unbind may run only once before it throws.
 */
package com.brilevia.study.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilevia.study.R;
import com.brilevia.study.view.TitleLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds the views and clicks that HttpClassFragment declares with @BindView and @OnClick.
 */
public class HttpClassFragment_ViewBinding implements Unbinder {
  private HttpClassFragment target;

  /**
   * source is the root to search. A missing id, or a view of another type, makes the lookup throw,
   * and the field's description names the culprit in the message.
   */
  public HttpClassFragment_ViewBinding(final HttpClassFragment target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", TitleLayout.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    target.viewPage = Utils.findRequiredViewAsType(source, R.id.viewPage, "field 'viewPage'", ViewPager.class);
  }

  @Override
  public void unbind() {
    HttpClassFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.tab = null;
    target.viewPage = null;
  }
}
