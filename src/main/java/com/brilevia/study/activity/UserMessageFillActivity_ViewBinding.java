/*
 * Butter Knife binding for UserMessageFillActivity: the constructor fills the annotated view
 * fields from a root view and routes btCommit clicks to commit(), and unbind reverses both.
 * etPhone is not handled here; the activity finds it itself.
 */
package com.brilevia.study.activity;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilevia.study.R;
import com.xuexiang.xui.widget.button.shadowbutton.ShadowButton;
import com.xuexiang.xui.widget.edittext.ClearEditText;

public class UserMessageFillActivity_ViewBinding implements Unbinder {
  private UserMessageFillActivity target;

  private View commitView;

  public UserMessageFillActivity_ViewBinding(UserMessageFillActivity target) {
    // Uses the decor view as root, so the content view must already be set; BaseActivity binds
    // right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public UserMessageFillActivity_ViewBinding(final UserMessageFillActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field when the id is absent or of another type.
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", ClearEditText.class);
    target.etCord = Utils.findRequiredViewAsType(source, R.id.etCord, "field 'etCord'", ClearEditText.class);
    target.radio = Utils.findRequiredViewAsType(source, R.id.radio, "field 'radio'", RadioButton.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btCommit, "field 'btCommit' and method 'commit'");
    target.btCommit = Utils.castView(view, R.id.btCommit, "field 'btCommit'", ShadowButton.class);
    commitView = view;
    // The debouncing listener ignores a repeat tap that follows the previous one too quickly, so
    // one burst of taps calls commit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View clicked) {
        target.commit();
      }
    });
  }

  @Override
  public void unbind() {
    UserMessageFillActivity target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etCord = null;
    target.radio = null;
    target.btCommit = null;

    // Removing the listener drops the button's hold on the activity through the anonymous class.
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
