/*
 * Finds the RelativeLayout with id layout and assigns it to BaseListActivity's listParentView,
 * then clears that field on unbind. The one-argument constructor searches the window's decor view,
 * and findRequiredViewAsType throws if the id is missing or has another type.
 */
package com.brilevia.study.base;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilevia.study.R;

public class BaseListActivity_ViewBinding implements Unbinder {
  private BaseListActivity target;

  public BaseListActivity_ViewBinding(BaseListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseListActivity_ViewBinding(BaseListActivity target, View source) {
    this.target = target;

    target.listParentView = Utils.findRequiredViewAsType(source, R.id.layout, "field 'listParentView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BaseListActivity target = this.target;
    // Because target is nulled first, a second unbind call fails here instead of touching a
    // released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listParentView = null;
  }
}
