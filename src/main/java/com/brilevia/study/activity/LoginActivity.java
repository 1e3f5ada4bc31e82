/*
 * Login screen with two modes, SMS code (the default) and password. Text watchers on the phone,
 * code and password fields set the isPhone, isCode and isPwd flags, and isOpenLogin() turns those
 * into the login button's enabled state and color. Sending a code first passes a SecurityDialog,
 * whose randStr and ticket go along with the request. login() re-checks the agreement box and the
 * fields for the active mode before submitting. Results come back through the LoginView and
 * TreatyView callbacks: a success stores the token and opens MainActivity, agreement texts open in
 * WebActivity, and errors become toasts.
 */
package com.brilevia.study.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilevia.study.R;
import com.brilevia.study.base.BaseActivity;
import com.brilevia.study.base.BaseBean;
import com.brilevia.study.mvp.m.AreaCodeBean;
import com.brilevia.study.mvp.m.User;
import com.brilevia.study.mvp.p.LoginPresenter;
import com.brilevia.study.mvp.p.TreatyPresenter;
import com.brilevia.study.mvp.v.LoginView;
import com.brilevia.study.mvp.v.TreatyView;
import com.brilevia.study.utils.AppManager;
import com.brilevia.study.utils.MyApp;
import com.brilevia.study.view.NewCountDownButton;
import com.brilevia.study.view.RadioImage;
import com.brilevia.study.view.mToast;
import com.brilevia.study.window.AreaCodeWindow;
import com.brilevia.study.window.SecurityDialog;
import com.brilevia.study.window.SecurityJsBridge;
import com.xuexiang.xui.widget.button.shadowbutton.ShadowButton;

import java.util.List;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView, TreatyView {
    @BindView(R.id.area_login_tv)
    TextView areaLoginTv;
    @BindView(R.id.phone_login_et)
    EditText phoneLoginEt;
    @BindView(R.id.verify_login_et)
    EditText verifyLoginEt;
    @BindView(R.id.verifyLoginBtn)
    NewCountDownButton verifyLoginBtn;
    @BindView(R.id.ok_login_btn)
    ShadowButton okLoginBtn;
    @BindView(R.id.password_login_tv)
    TextView passwordLoginTv;
    @BindView(R.id.login_tv1)
    TextView loginTv1;
    @BindView(R.id.login_tv2)
    TextView loginTv2;
    @BindView(R.id.layoutSecurity)
    LinearLayout layoutSecurity;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.edit_pwd)
    EditText edit_pwd;
    @BindView(R.id.tvOpenChangePwd)
    TextView tvOpenChangePwd;
    @BindView(R.id.isSelected)
    RadioImage radioButton;

    public boolean isShowPwd = false;
    /**
     * Stays null until loadAreaCodeSucceed runs. openAreaSelect hands whatever is there to
     * AreaCodeWindow.
     */
    private List<AreaCodeBean.AreaCode> areaCodes;
    private TreatyPresenter treatyPresenter;

    // 登录方式 0:密码登录  1:验证码登录（默认）
    private int loginStyle = 1;

    @OnClick({R.id.area_login_tv})
    public void openAreaSelect() {
        // The chosen code replaces areaLoginTv's text. That text is later sent as the area
        // argument of sendSecurityCode, securityCodeLogin and pwdLogin.
        AreaCodeWindow areaCodeWindow = new AreaCodeWindow(this, areaCodes);
        areaCodeWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
        areaCodeWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                areaLoginTv.setText(areaCodeWindow.getItem(position).code);
                areaCodeWindow.dismiss();
            }
        });
    }

    @OnClick(R.id.login_tv1)
    public void openUserAgreement() {
        treatyPresenter.loadUserAgreement();
    }

    @OnClick(R.id.login_tv2)
    public void openPrivacy() {
        treatyPresenter.loadPrivacy();
    }

    @Override
    public void bindView() {
        p.getAreaCode();
        // Created and bound here, so openUserAgreement and openPrivacy depend on bindView having
        // run. Its results arrive in loadUserAgreement, loadPrivacy or loadError.
        treatyPresenter = new TreatyPresenter();
        treatyPresenter.bindView(this);
        // The count-down stays off until the phone field has text; the phone watcher below toggles
        // it.
        verifyLoginBtn.setEnableCountDown(false);
        verifyLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isPhone means only "phone field not empty". Input made only of spaces passes
                // this check, then trims to "" and returns below without a message.
                if (isPhone) {

                    Log.e(TAG, "sendSecurity " + System.currentTimeMillis());

                    final String phone = phoneLoginEt.getText().toString().trim();
                    if (phone == null || phone.equals("")) {

                        return;
                    }
                    // Only a successful check sends the code, together with the area text, the
                    // trimmed phone captured at click time and a fixed purpose label. A failure
                    // only shows its message.
                    new SecurityDialog(AppManager.getAppManager().currentActivity(), new SecurityJsBridge.OnSecurityListener() {
                        @Override
                        public void onSucceed(String randStr, String ticket) {
                            p.sendSecurityCode(areaLoginTv.getText().toString(), phone, "手机号登录", randStr, ticket);
                        }

                        @Override
                        public void error(String message) {
                            mToast.makeText(message);
                        }
                    }).show();
                } else {
                    mToast.makeText("请输入手机号");
                }
            }
        });
        phoneLoginEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text counts here, which is looser than login(), where the trimmed
                // phone must be longer than 2 characters.
                if (s.length() > 0) {
                    isPhone = true;
                    verifyLoginBtn.setEnableCountDown(true);
                } else {
                    verifyLoginBtn.setEnableCountDown(false);
                    isPhone = false;
                }
                isOpenLogin();
            }
        });
        verifyLoginEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 6 characters count as a code, matching the length login() requires in
                // code mode.
                if (s.length() == 6) {
                    isCode = true;
                } else {
                    isCode = false;
                }
                isOpenLogin();
            }
        });
        edit_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Two or more characters enable the button, while login() itself only rejects an
                // empty password.
                if (s.length() >= 2) {
                    isPwd = true;
                } else {
                    isPwd = false;
                }
                isOpenLogin();
            }
        });
    }

    /**
     * Each flag is written only by its own text watcher, and all of them start false.
     */
    private boolean isPhone = false;
    private boolean isPwd = false;
    private boolean isCode = false;

    public void isOpenLogin() {
        // Ignores loginStyle. Example: a phone plus a 2-character password enables the button even
        // in code mode, and login() then rejects the missing 6-digit code.
        if (isPhone && (isCode || isPwd)) {
            openLogin();
        } else {
            closeLogin();
        }
    }

    public void openLogin() {
        okLoginBtn.setUnpressedColor(getColor(R.color.mainColor));
        okLoginBtn.setEnabled(true);
    }

    public void closeLogin() {
        // The disabled state pairs a fixed gray with setEnabled(false), so clicks do nothing until
        // the flags allow them again.
        okLoginBtn.setUnpressedColor(Color.parseColor("#cccccc"));
        okLoginBtn.setEnabled(false);
    }

    @OnClick(R.id.tvOpenChangePwd)
    public void openChange() {
        AppManager.getAppManager().start(ChangePwdActivity.class);
    }

    @OnClick(R.id.password_login_tv)
    public void cutLoginStyle() {
        // Swaps which input is visible: the code row in mode 1, the password field and
        // change-password link in mode 0. The visible input matches the branch login() checks.
        if (loginStyle == 0) {
            tvTitle.setText("验证码登录");
            passwordLoginTv.setText("使用密码登录");
            tvOpenChangePwd.setVisibility(View.GONE);
            passwordLoginTv.setGravity(Gravity.CENTER);
            edit_pwd.setVisibility(View.GONE);
            layoutSecurity.setVisibility(View.VISIBLE);
            loginStyle = 1;
        } else {
            passwordLoginTv.setGravity(Gravity.LEFT);
            passwordLoginTv.setText("验证码登录");
            layoutSecurity.setVisibility(View.GONE);
            tvOpenChangePwd.setVisibility(View.VISIBLE);
            tvTitle.setText("使用密码登录");
            edit_pwd.setVisibility(View.VISIBLE);
            loginStyle = 0;
        }
    }


    @OnClick(R.id.ok_login_btn)
    public void login() {
        final String phone = phoneLoginEt.getText().toString().trim();
        final String code = verifyLoginEt.getText().toString().trim();
        // Checks run in order: agreement box, phone longer than 2 characters, then the active
        // mode's field. Example: phone "12" is rejected before the code is looked at.
        if (!radioButton.isChecked) {
            mToast.makeText("请选择勾选用户协议和隐私策略");
            return;
        }
        if (phone.length() <= 2) {
            mToast.makeText("请输入手机号");
            return;
        }
        if (loginStyle == 1) {
            if (code.length() != 6) {
                mToast.makeText("请输入验证码");
                return;
            }
            p.securityCodeLogin(areaLoginTv.getText().toString(), phone, code);
        } else {
            // EditText.length() is the length of its text, so only an empty field stops here; the
            // password is sent untrimmed.
            if (edit_pwd.length() <= 0) {
                mToast.makeText("请输入密码");
                return;
            }
            p.pwdLogin(areaLoginTv.getText().toString(), phone, edit_pwd.getText().toString());
        }
    }

    @Override
    public void updateData() {
    }

    @Override
    public void loadAreaCodeError(String error) {
        mToast.makeText(error);
    }

    @Override
    public void sendSecuritySucceed(String message) {
        mToast.makeText(message);
        verifyLoginBtn.startCountDown();
    }

    @Override
    public void sendSecurityError(String message) {
        mToast.makeText(message);
    }

    @Override
    public void loginSucceed(BaseBean bean) {
        // The token is stored before this screen finishes, so MainActivity starts with the user
        // already logged in.
        User.login(bean.getAccess_token());
        finish();
        AppManager.getAppManager().start(MainActivity.class);
    }

    @Override
    public void loginError(String error) {
        mToast.makeText(error);
    }

    @Override
    public void loadAreaCodeSucceed(List<AreaCodeBean.AreaCode> areaCodes) {
        this.areaCodes = areaCodes;
    }

    @Override
    public void loadUserAgreement(String htmlContent) {
        // The loaded HTML goes straight to WebActivity, titled for the agreement; loadPrivacy does
        // the same for the privacy text.
        WebActivity.start(htmlContent, "用户协议", false);
    }

    @Override
    public void loadError(String error) {
        mToast.makeText(error);
    }

    @Override
    public void loadPrivacy(String htmlContent) {
        WebActivity.start(htmlContent, "隐私政策", false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    public static void start() {
        // Falls back to the application context when no activity is on top, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        Context context = AppManager.getAppManager().currentActivity();
        if (context == null) {
            context = MyApp.getInstance();
        }
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
