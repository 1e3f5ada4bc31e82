/*
 * Finds the contract image view iv and the ShadowButton btNext under the given root and stores
 * them on SignContractActivity. unbind drops the target, then sets both fields to null, and throws
 * if called a second time.
 */
package com.brilevia.study.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilevia.study.R;
import com.xuexiang.xui.widget.button.shadowbutton.ShadowButton;

/**
 * Binds the views and clicks that SignContractActivity declares with @BindView and @OnClick.
 */
public class SignContractActivity_ViewBinding implements Unbinder {
  private SignContractActivity target;

  @UiThread
  public SignContractActivity_ViewBinding(SignContractActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignContractActivity_ViewBinding(final SignContractActivity target, View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    // The required lookup throws if btNext is missing from the layout or is not a ShadowButton, so
    // the layout and this field's type must change together.
    target.btNext = Utils.findRequiredViewAsType(source, R.id.btNext, "field 'btNext'", ShadowButton.class);
  }

  @Override
  public void unbind() {
    SignContractActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.btNext = null;
  }
}
