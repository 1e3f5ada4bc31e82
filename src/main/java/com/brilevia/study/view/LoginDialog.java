/*
 * Builds a login prompt without showing it; its message is the expired-session text when
 * User.isLogin is true and the login-required text otherwise, and confirming opens LoginActivity
 * and closes the prompt.
 */
package com.brilevia.study.view;

import com.brilevia.study.activity.LoginActivity;
import com.brilevia.study.mvp.m.User;
import com.brilevia.study.utils.AppManager;

public class LoginDialog {
    public static MyDialog getLoginDialog() {
        return MyDialog.create(-1, "登录提示", User.isLogin() ? "登录失效，请重新登录。" : "使用该功能需要登录，是否跳转登录。")
                .setAffirm(new MyDialog.OnClickListener() {
                    @Override
                    public void onClick(MyDialog dialog) {
                        AppManager.getAppManager().start(LoginActivity.class);
                        dialog.dismiss();
                    }
                });
    }
}
