/*
 * Binds LoginActivity's thirteen view fields and six click handlers. Each field's view is found by
 * id, checked against the declared type and assigned directly to the activity's package-visible
 * field. Six of these views also get a DebouncingOnClickListener that calls openAreaSelect, login,
 * cutLoginStyle, openUserAgreement, openPrivacy or openChange. The send-code button's listener is
 * set in LoginActivity.bindView instead. unbind() nulls every field and detaches the six
 * listeners, and a second call throws.
 */
package com.brilevia.study.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilevia.study.R;
import com.brilevia.study.view.NewCountDownButton;
import com.brilevia.study.view.RadioImage;
import com.xuexiang.xui.widget.button.shadowbutton.ShadowButton;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View areaLoginTvView;

  private View okLoginBtnView;

  private View passwordLoginTvView;

  private View loginTv1View;

  private View loginTv2View;

  private View tvOpenChangePwdView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    // Assigning fields directly from this class works only because they are not private and share
    // the package.
    this.target = target;

    View view;
    // Clickable views are found first and cast separately, so the same View can be kept for
    // detaching its listener in unbind().
    view = Utils.findRequiredView(source, R.id.area_login_tv, "field 'areaLoginTv' and method 'openAreaSelect'");
    target.areaLoginTv = Utils.castView(view, R.id.area_login_tv, "field 'areaLoginTv'", TextView.class);
    areaLoginTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAreaSelect();
      }
    });
    // Views without a click handler use findRequiredViewAsType, which does the lookup and type
    // check in one call and keeps no extra reference.
    target.phoneLoginEt = Utils.findRequiredViewAsType(source, R.id.phone_login_et, "field 'phoneLoginEt'", EditText.class);
    target.verifyLoginEt = Utils.findRequiredViewAsType(source, R.id.verify_login_et, "field 'verifyLoginEt'", EditText.class);
    target.verifyLoginBtn = Utils.findRequiredViewAsType(source, R.id.verifyLoginBtn, "field 'verifyLoginBtn'", NewCountDownButton.class);
    view = Utils.findRequiredView(source, R.id.ok_login_btn, "field 'okLoginBtn' and method 'login'");
    target.okLoginBtn = Utils.castView(view, R.id.ok_login_btn, "field 'okLoginBtn'", ShadowButton.class);
    okLoginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.password_login_tv, "field 'passwordLoginTv' and method 'cutLoginStyle'");
    target.passwordLoginTv = Utils.castView(view, R.id.password_login_tv, "field 'passwordLoginTv'", TextView.class);
    passwordLoginTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cutLoginStyle();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_tv1, "field 'loginTv1' and method 'openUserAgreement'");
    target.loginTv1 = Utils.castView(view, R.id.login_tv1, "field 'loginTv1'", TextView.class);
    loginTv1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openUserAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_tv2, "field 'loginTv2' and method 'openPrivacy'");
    target.loginTv2 = Utils.castView(view, R.id.login_tv2, "field 'loginTv2'", TextView.class);
    loginTv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPrivacy();
      }
    });
    target.layoutSecurity = Utils.findRequiredViewAsType(source, R.id.layoutSecurity, "field 'layoutSecurity'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.edit_pwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'edit_pwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvOpenChangePwd, "field 'tvOpenChangePwd' and method 'openChange'");
    target.tvOpenChangePwd = Utils.castView(view, R.id.tvOpenChangePwd, "field 'tvOpenChangePwd'", TextView.class);
    tvOpenChangePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openChange();
      }
    });
    // radioButton is bound under the isSelected id; login() reads its isChecked before anything
    // else.
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.isSelected, "field 'radioButton'", RadioImage.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken so the activity's fields can still be cleared after this.target is
    // nulled.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to views of a destroyed layout.
    target.areaLoginTv = null;
    target.phoneLoginEt = null;
    target.verifyLoginEt = null;
    target.verifyLoginBtn = null;
    target.okLoginBtn = null;
    target.passwordLoginTv = null;
    target.loginTv1 = null;
    target.loginTv2 = null;
    target.layoutSecurity = null;
    target.tvTitle = null;
    target.edit_pwd = null;
    target.tvOpenChangePwd = null;
    target.radioButton = null;

    // Each listener captures target, so removing it stops a late click from reaching the activity
    // after unbind().
    areaLoginTvView.setOnClickListener(null);
    areaLoginTvView = null;
    okLoginBtnView.setOnClickListener(null);
    okLoginBtnView = null;
    passwordLoginTvView.setOnClickListener(null);
    passwordLoginTvView = null;
    loginTv1View.setOnClickListener(null);
    loginTv1View = null;
    loginTv2View.setOnClickListener(null);
    loginTv2View = null;
    tvOpenChangePwdView.setOnClickListener(null);
    tvOpenChangePwdView = null;
  }
}
