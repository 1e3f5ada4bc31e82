/*
 * Butter Knife view binding for ErrorListActivity. The constructor looks up each view by id under
 * the source view and writes it into the activity's fields. A view that is missing, or has the
 * wrong type, makes the lookup fail instead of leaving the field null. The layoutSelectChapter
 * view also gets a debounced click listener that calls openExpandable. unbind is meant to run
 * once. It clears every field and detaches the listener, and a second call throws.
 */
package com.brilevia.study.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilevia.study.R;
import com.brilevia.study.view.PlayerView;
import com.brilevia.study.view.TitleLayout;
import com.xuexiang.xui.widget.layout.ExpandableLayout;
import com.xuexiang.xui.widget.layout.XUILinearLayout;

public class ErrorListActivity_ViewBinding implements Unbinder {
  private ErrorListActivity target;

  private View layoutSelectChapterView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set when
   * this runs.
   */
  public ErrorListActivity_ViewBinding(ErrorListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ErrorListActivity_ViewBinding(ErrorListActivity target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", TitleLayout.class);
    target.playerView = Utils.findRequiredViewAsType(source, R.id.playerView, "field 'playerView'", PlayerView.class);
    target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tvSelect, "field 'tvSelect'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Looked up as a plain View first because the same instance serves the field cast, the click
    // listener and the cleanup in unbind.
    View view = Utils.findRequiredView(source, R.id.layoutSelectChapter, "field 'layoutSelectChapter' and method 'openExpandable'");
    target.layoutSelectChapter = Utils.castView(view, R.id.layoutSelectChapter, "field 'layoutSelectChapter'", XUILinearLayout.class);
    // Kept here so unbind can still reach the view and remove its listener after target's field is
    // nulled.
    layoutSelectChapterView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap opens the chapter list only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openExpandable();
      }
    });
    target.listChapter = Utils.findRequiredViewAsType(source, R.id.listChapter, "field 'listChapter'", ListView.class);
    target.expandableChapter = Utils.findRequiredViewAsType(source, R.id.expandableChapter, "field 'expandableChapter'", ExpandableLayout.class);
    target.ivTun = Utils.findRequiredViewAsType(source, R.id.ivTun, "field 'ivTun'", ImageView.class);
    // Bound as an untyped View, so no class check happens for this field.
    target.errorView = Utils.findRequiredView(source, R.id.errorView, "field 'errorView'");
  }

  @Override
  public void unbind() {
    ErrorListActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.playerView = null;
    target.tvSelect = null;
    target.recyclerView = null;
    target.layoutSelectChapter = null;
    target.listChapter = null;
    target.expandableChapter = null;
    target.ivTun = null;
    target.errorView = null;

    // The anonymous listener holds target, so removing it stops this view from keeping the
    // activity reachable.
    layoutSelectChapterView.setOnClickListener(null);
    layoutSelectChapterView = null;
  }
}
