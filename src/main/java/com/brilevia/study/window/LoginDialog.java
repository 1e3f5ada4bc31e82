/*
 * Builds a confirm dialog with a plain-text message whose wording depends on whether a user is
 * logged in; confirming opens the login screen and then dismisses the dialog.
 */
package com.brilevia.study.window;

import com.brilevia.study.activity.LoginActivity;
import com.brilevia.study.mvp.m.User;
import com.brilevia.study.utils.AppManager;

public class LoginDialog {
    public static MyDialog getLoginDialog() {
        return MyDialog.create(-1, "登录提示", User.isLogin() ? "登录失效，请重新登录。" : "使用该功能需要登录，是否跳转登录。").setAffirm(new MyDialog.OnClickListener() {
            @Override
            public void onClick(MyDialog dialog) {
                AppManager.getAppManager().start(LoginActivity.class);
                dialog.dismiss();
            }
        });
    }
}
