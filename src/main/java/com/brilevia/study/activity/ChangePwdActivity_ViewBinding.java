/*
 * Binds the views of ChangePwdActivity. The constructor looks up each required view under the
 * given root, casts it, and assigns it to the activity's field. Three of those views also get
 * debouncing click listeners that call back, openAreaSelect and login. unbind nulls every field
 * and removes those listeners, and it may run only once.
 */
package com.brilevia.study.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilevia.study.R;
import com.brilevia.study.view.NewCountDownButton;
import com.brilevia.study.view.ThumbnailImageView;
import com.xuexiang.xui.widget.button.shadowbutton.ShadowButton;
import com.xuexiang.xui.widget.edittext.ClearEditText;
import com.xuexiang.xui.widget.edittext.PasswordEditText;

public class ChangePwdActivity_ViewBinding implements Unbinder {
  private ChangePwdActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners after the target's fields
   * are cleared.
   */
  private View backLoginBtnClickView;

  private View areaLoginTvClickView;

  private View okLoginBtnClickView;

  /**
   * Uses the window's decor view as the root, so the content layout must already be set or the
   * required-view lookups throw.
   */
  public ChangePwdActivity_ViewBinding(ChangePwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePwdActivity_ViewBinding(final ChangePwdActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception raised when the id is absent or the view has
    // the wrong type.
    view = Utils.findRequiredView(source, R.id.back_login_btn, "field 'backLoginBtn' and method 'back'");
    target.backLoginBtn = Utils.castView(view, R.id.back_login_btn, "field 'backLoginBtn'", ThumbnailImageView.class);
    backLoginBtnClickView = view;
    // DebouncingOnClickListener ignores a click that arrives immediately after one it just
    // handled, so a double tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.area_login_tv, "field 'areaLoginTv' and method 'openAreaSelect'");
    target.areaLoginTv = Utils.castView(view, R.id.area_login_tv, "field 'areaLoginTv'", TextView.class);
    areaLoginTvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openAreaSelect();
      }
    });
    // These views have no click binding, so only the field is set and no extra reference is kept.
    target.phoneLoginEt = Utils.findRequiredViewAsType(source, R.id.phone_login_et, "field 'phoneLoginEt'", ClearEditText.class);
    target.verifyLoginEt = Utils.findRequiredViewAsType(source, R.id.verify_login_et, "field 'verifyLoginEt'", EditText.class);
    target.verifyLoginBtn = Utils.findRequiredViewAsType(source, R.id.verify_login_btn, "field 'verifyLoginBtn'", NewCountDownButton.class);
    target.layoutSecurity = Utils.findRequiredViewAsType(source, R.id.layoutSecurity, "field 'layoutSecurity'", LinearLayout.class);
    target.editPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'editPwd'", PasswordEditText.class);
    target.editPwd2 = Utils.findRequiredViewAsType(source, R.id.edit_pwd2, "field 'editPwd2'", PasswordEditText.class);
    view = Utils.findRequiredView(source, R.id.ok_login_btn, "field 'okLoginBtn' and method 'login'");
    target.okLoginBtn = Utils.castView(view, R.id.ok_login_btn, "field 'okLoginBtn'", ShadowButton.class);
    okLoginBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.login();
      }
    });
  }

  @Override
  public void unbind() {
    ChangePwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind hits the guard above and throws.
    this.target = null;

    target.backLoginBtn = null;
    target.areaLoginTv = null;
    target.phoneLoginEt = null;
    target.verifyLoginEt = null;
    target.verifyLoginBtn = null;
    target.layoutSecurity = null;
    target.editPwd = null;
    target.editPwd2 = null;
    target.okLoginBtn = null;

    // Removing the listeners drops the views' references to the target, which the anonymous
    // listeners captured.
    backLoginBtnClickView.setOnClickListener(null);
    backLoginBtnClickView = null;
    areaLoginTvClickView.setOnClickListener(null);
    areaLoginTvClickView = null;
    okLoginBtnClickView.setOnClickListener(null);
    okLoginBtnClickView = null;
  }
}
