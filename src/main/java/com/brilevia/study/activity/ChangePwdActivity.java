/*
 * Runs the password-reset-by-phone screen. bindView asks the presenter for area codes and attaches
 * one text watcher to each of four inputs. Each watcher sets a readiness flag, and isOpenLogin
 * enables the confirm button only while all four flags are true. The verification button opens a
 * SecurityDialog, whose success callback asks the presenter to send a code; sendSecuritySucceed
 * then starts the countdown. The confirm button runs the field checks in login() and calls
 * p.changePwd. Outcomes return through the LoginView callbacks, where loginSucceed stores the
 * token and opens MainActivity.
 */
package com.brilevia.study.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilevia.study.R;
import com.brilevia.study.base.BaseActivity;
import com.brilevia.study.base.BaseBean;
import com.brilevia.study.mvp.m.AreaCodeBean;
import com.brilevia.study.mvp.m.User;
import com.brilevia.study.mvp.p.LoginPresenter;
import com.brilevia.study.mvp.v.LoginView;
import com.brilevia.study.utils.AppManager;
import com.brilevia.study.view.NewCountDownButton;
import com.brilevia.study.view.ThumbnailImageView;
import com.brilevia.study.view.mToast;
import com.brilevia.study.window.AreaCodeWindow;
import com.brilevia.study.window.SecurityDialog;
import com.brilevia.study.window.SecurityJsBridge;
import com.xuexiang.xui.widget.button.shadowbutton.ShadowButton;
import com.xuexiang.xui.widget.edittext.ClearEditText;
import com.xuexiang.xui.widget.edittext.PasswordEditText;

import java.util.List;

public class ChangePwdActivity extends BaseActivity<LoginPresenter> implements LoginView {

    /**
     * Set by loadAreaCodeSucceed and null until then; openAreaSelect hands over whatever it holds
     * at click time.
     */
    private List<AreaCodeBean.AreaCode> areaCodes;
    /**
     * One flag per input. Fields default to false, so the confirm button stays closed until every
     * watcher has fired with valid text.
     */
    private boolean isPhone = false,isCode = false,isPwd1,isPwd2;

    @BindView(R.id.back_login_btn)
    ThumbnailImageView backLoginBtn;
    @BindView(R.id.area_login_tv)
    TextView areaLoginTv;
    @BindView(R.id.phone_login_et)
    ClearEditText phoneLoginEt;
    @BindView(R.id.verify_login_et)
    EditText verifyLoginEt;
    @BindView(R.id.verify_login_btn)
    NewCountDownButton verifyLoginBtn;
    @BindView(R.id.layoutSecurity)
    LinearLayout layoutSecurity;
    @BindView(R.id.edit_pwd)
    PasswordEditText editPwd;
    @BindView(R.id.edit_pwd2)
    PasswordEditText editPwd2;
    @BindView(R.id.ok_login_btn)
    ShadowButton okLoginBtn;

    /**
     * Keeps the presenter's list reference as is; the area picker reads it later.
     */
    @Override
    public void loadAreaCodeSucceed(List<AreaCodeBean.AreaCode> areaCodes) {
        this.areaCodes = areaCodes;
    }

    /**
     * A failed load leaves areaCodes as it was, null on first load.
     */
    @Override
    public void loadAreaCodeError(String message) {

    }

    /**
     * The token is stored before this screen finishes and MainActivity is started.
     */
    @Override
    public void loginSucceed(BaseBean bean) {
        User.login(bean.getAccess_token());
        finish();
        AppManager.getAppManager().start(MainActivity.class);
    }

    @Override
    public void loginError(String message) {
        mToast.makeText(message);
    }

    @Override
    public void sendSecurityError(String message) {
        mToast.makeText(message);
    }

    /**
     * The countdown starts only after the send succeeds, so a failed send leaves the button ready
     * to retry.
     */
    @Override
    public void sendSecuritySucceed(String message) {
        verifyLoginBtn.startCountDown();
        mToast.makeText(message);
    }

    @Override
    public void bindView() {
        // Requested up front so the area picker usually has data by the time it is opened.
        p.getAreaCode();
        // The code button stays inert until a phone number is typed; the phone watcher turns it
        // back on.
        verifyLoginBtn.setEnableCountDown(false);
        phoneLoginEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text counts as a phone number; its length and format are not
                // checked here.
                if (editable.length() > 0) {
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
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The code must be exactly six characters: "12345" or "1234567" both leave isCode
                // false.
                if(editable.length()==6){
                    isCode = true;
                }else{
                    isCode = false;
                }
                isOpenLogin();
            }
        });
        editPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
              // At least six characters: "abc12" (5) gives false, "abc123" gives true.
              if(editable.length()>=6){
                  isPwd1 = true;
              }else{
                  isPwd1 = false;
              }
                isOpenLogin();
            }
        });
        editPwd2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            // The same six-character rule, kept separately from editPwd; the watchers do not
            // compare the two entries.
            if(editable.length()>=6){
                isPwd2 = true;
            }else{
                isPwd2 = false;
            }
                isOpenLogin();
            }
        });
        verifyLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces count as empty, so no dialog is shown for
                // it.
                String phone = phoneLoginEt.getText().toString().trim();
                if (phone == null || phone.equals("")) {
                    Toast.makeText(ChangePwdActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is attached to the activity AppManager reports as current. On
                // success, its randStr and ticket are forwarded together with the area code text
                // and the phone number.
                SecurityDialog dialog = new SecurityDialog(AppManager.getAppManager().currentActivity(), new SecurityJsBridge.OnSecurityListener() {
                    @Override
                    public void onSucceed(String randStr, String ticket) {
                        // phone is the value captured when the button was clicked; edits made
                        // while the dialog is open are not sent.
                        p.sendSecurityCode(areaLoginTv.getText().toString(), phone, "手机号登录", randStr, ticket);
                    }

                    @Override
                    public void error(String msg) {
                        mToast.makeText(msg);
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void updateData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_pwd;
    }
    /**
     * A new window is built on each tap from the current areaCodes. The chosen code replaces
     * areaLoginTv's text, which both sendSecurityCode and changePwd send as the area prefix.
     */
    @OnClick(R.id.area_login_tv)
    public void openAreaSelect() {
        AreaCodeWindow window = new AreaCodeWindow(this, areaCodes);
        window.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
        window.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                areaLoginTv.setText(window.getItem(position).code);
                window.dismiss();
            }
        });
    }
    /**
     * Runs the checks in order, and the first failure shows a toast and returns. Unlike the
     * code-send path, the phone text here is not trimmed, and both password entries are passed to
     * the presenter unchanged.
     */
    @OnClick(R.id.ok_login_btn)
    public void login() {
        if(TextUtils.isEmpty(phoneLoginEt.getText().toString())){
            mToast.makeText("请输出手机号码");
            return;
        }
        if(TextUtils.isEmpty(verifyLoginEt.getText().toString())){
            mToast.makeText("请输出验证码");
            return;
        }
        if(TextUtils.isEmpty(editPwd.getText().toString())){
            mToast.makeText("请输出新的密码");
            return;
        }
        if(editPwd.getText().toString().length()<6){
            mToast.makeText("密码过短");
            return;
        }
        if(TextUtils.isEmpty(editPwd2.getText().toString())){
            mToast.makeText("请再次输入新的密码");
            return;
        }
        if(editPwd2.getText().toString().length()<6){
            mToast.makeText("密码过短");
            return;
        }
        p.changePwd(areaLoginTv.getText().toString(),phoneLoginEt.getText().toString(),verifyLoginEt.getText().toString(),editPwd.getText().toString(),editPwd2.getText().toString());
    }
    @OnClick(R.id.back_login_btn)
    public void back() {
        finish();
    }
    /**
     * Runs after every watcher change and recomputes the state from all four flags, so clearing
     * any one field disables the button again.
     */
    public void isOpenLogin(){
        if(isPhone && isCode && isPwd1 && isPwd2){
            openLogin();
        }else{
            closeLogin();
        }
    }
    public void openLogin(){
        // The enabled look uses mainColor, and closeLogin switches to #cccccc; color and enabled
        // state always change together.
        okLoginBtn.setUnpressedColor(getColor(R.color.mainColor));
        okLoginBtn.setEnabled(true);
    }
    public void closeLogin(){
        okLoginBtn.setUnpressedColor(Color.parseColor("#cccccc"));
        okLoginBtn.setEnabled(false);
    }
}
