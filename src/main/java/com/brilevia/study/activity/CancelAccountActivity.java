/*
 * Cancels the logged-in account in two steps. First a code request, opened through the
 * SecurityDialog captcha, sends its randStr and ticket to the presenter with the stored phone.
 * Then a commit sends that phone with the typed code. The presenter answers through the four view
 * callbacks, and each one toasts its message. A successful send starts the button's countdown, and
 * a successful cancel opens login and finishes every activity.
 */
package com.brilevia.study.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brilevia.study.R;
import com.brilevia.study.base.BaseActivity;
import com.brilevia.study.mvp.m.User;
import com.brilevia.study.mvp.p.CancelAccountPresenter;
import com.brilevia.study.mvp.v.CancelAccountView;
import com.brilevia.study.utils.AppManager;
import com.brilevia.study.view.NewCountDownButton;
import com.brilevia.study.view.mToast;
import com.brilevia.study.window.SecurityDialog;
import com.brilevia.study.window.SecurityJsBridge;

/**
 * 注销账号: an SMS code for the account's phone, sent after the captcha, confirms the cancel;
 * afterwards the user is logged out and sent to login.
 */
public class CancelAccountActivity extends BaseActivity<CancelAccountPresenter> implements CancelAccountView {

    private EditText etCode;
    private NewCountDownButton btCode;
    private String phone;

    @Override
    public void bindView() {
        // The phone is read once, at bind time, and reused for the label, the code request and the
        // cancel. A later change to the user is not seen by this screen.
        phone = User.getInstance().getPhone();
        etCode = findViewById(R.id.etCode);
        btCode = findViewById(R.id.btCode);
        ((TextView) findViewById(R.id.tvPhone)).setText("当前账号：" + phone);
        btCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is requested only after the captcha passes, as on the login screen.
                new SecurityDialog(AppManager.getAppManager().currentActivity(), new SecurityJsBridge.OnSecurityListener() {
                    @Override
                    public void onSucceed(String randStr, String ticket) {
                        p.sendSecurityCode(phone, randStr, ticket);
                    }

                    @Override
                    public void error(String message) {
                        mToast.makeText(message);
                    }
                }).show();
            }
        });
        findViewById(R.id.btCommit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is only trimmed here; an empty code is sent as it is, and any rejection
                // returns through cancelAccountError.
                p.cancelAccount(phone, etCode.getText().toString().trim());
            }
        });
    }

    @Override
    public void sendSecuritySucceed(String msg) {
        mToast.makeText(msg);
        // The countdown starts only after the send succeeds, so a failed send leaves the button
        // ready for another try.
        btCode.startCountDown();
    }

    @Override
    public void sendSecurityError(String msg) {
        mToast.makeText(msg);
    }

    /**
     * The presenter logs out right after this; every screen closes and login opens.
     */
    @Override
    public void cancelAccountSucceed() {
        mToast.makeText("账号已注销");
        LoginActivity.start();
        AppManager.getAppManager().finishAllActivity();
    }

    @Override
    public void cancelAccountError(String msg) {
        mToast.makeText(msg);
    }

    @Override
    public void updateData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cancel_account;
    }
}
