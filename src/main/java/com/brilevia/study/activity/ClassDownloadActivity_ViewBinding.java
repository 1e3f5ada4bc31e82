/*
 * Binds a ClassDownloadActivity's views and click handlers, and later undoes the binding. The
 * constructor finds each required view under the source view, assigns the activity's fields, and
 * wires debounced clicks to startDownload and back. The two clickable views are kept in fields so
 * that unbind can remove their listeners. unbind clears the target first, so it can run only once.
 */
package com.brilevia.study.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilevia.study.R;
import com.brilevia.study.view.RadioImage;

public class ClassDownloadActivity_ViewBinding implements Unbinder {
  private ClassDownloadActivity target;

  private View viewTvStartDownload;

  private View viewIvBack;

  public ClassDownloadActivity_ViewBinding(ClassDownloadActivity target) {
    // With no explicit root, views are looked up under the window's decor view, so this form works
    // only once the activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public ClassDownloadActivity_ViewBinding(final ClassDownloadActivity target, View source) {
    this.target = target;

    View view;
    target.ivCheckAll = Utils.findRequiredViewAsType(source, R.id.ivCheckAll, "field 'ivCheckAll'", RadioImage.class);
    view = Utils.findRequiredView(source, R.id.tvStartDownload, "field 'tvStartDownload' and method 'startDownload'");
    target.tvStartDownload = Utils.castView(view, R.id.tvStartDownload, "field 'tvStartDownload'", TextView.class);
    viewTvStartDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startDownload();
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'back'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    ClassDownloadActivity target = this.target;
    // A second unbind finds the target already nulled and throws rather than clearing the bindings
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCheckAll = null;
    target.tvStartDownload = null;
    target.listView = null;

    // Listeners are removed as well as fields, because the click handlers capture the activity and
    // would keep it reachable through the views.
    viewTvStartDownload.setOnClickListener(null);
    viewTvStartDownload = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
