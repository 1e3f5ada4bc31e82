/*
 * Drives account cancellation end to end against the stub server. The demo user opens the cancel
 * screen from the user tab and requests an SMS code through the captcha dialog. Then either the
 * code the stub issued or a wrong one is committed. The shared helper hands back the screen with a
 * code already sent, so each test only fills the field and commits.
 */
package com.brilevia.study.activity;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.EditText;

import com.brilevia.study.AppTest;
import com.brilevia.study.R;
import com.brilevia.study.fragment.UserFragmentTest;
import com.brilevia.study.http.RetrofitManager;
import com.brilevia.study.mvp.m.User;
import com.brilevia.study.stub.StubServer;
import com.brilevia.study.window.SecurityJsBridge;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CancelAccountActivityTest extends AppTest {

    /** From the 我的 tab, 注销账号, then a code through the captcha. */
    private CancelAccountActivity openAndSendCode() {
        loginDemo();
        UserFragmentTest.tapRow(UserFragmentTest.userTab(launch(MainActivity.class)), "注销账号");
        CancelAccountActivity cancel = next(CancelAccountActivity.class);
        cancel.findViewById(R.id.btCode).performClick();
        // The code button shows the captcha as a dialog, so the newest dialog is the one holding
        // the web page.
        Dialog captcha = ShadowDialog.getLatestDialog();
        WebView page = captcha.findViewById(R.id.dialogWebView);
        // the captcha page's part: it hands its result to the bridge
        ((SecurityJsBridge) shadowOf(page).getJavascriptInterface("jsBridge"))
                .getData("{\"ret\":0,\"ticket\":\"t-1\",\"randstr\":\"r-1\"}");
        // A result with ret 0 passed to the bridge must close the captcha before the code is
        // requested.
        assertFalse(captcha.isShowing());
        // Sending is asynchronous, so the test waits both for the stub to record a code for the
        // phone and for the success toast.
        waitUntil("the code", () -> StubServer.lastSmsCode(DEMO_PHONE) != null);
        waitUntil("the answer", () -> "验证码已发送".equals(lastToast()));
        return cancel;
    }

    @Test
    public void rightCodeRemovesTheAccountAndLogsOut() {
        CancelAccountActivity cancel = openAndSendCode();
        ((EditText) cancel.findViewById(R.id.etCode)).setText(StubServer.lastSmsCode(DEMO_PHONE));
        cancel.findViewById(R.id.btCommit).performClick();
        // The commit answers asynchronously, so the login state is polled; the finishing screen
        // and the login screen are checked only after it changes.
        waitUntil("logged out", () -> !User.isLogin());
        assertTrue(cancel.isFinishing());
        next(LoginActivity.class);
        // The server side is checked too: a fresh login with the same phone must be refused as
        // unregistered.
        assertEquals("该手机号未注册", RetrofitManager.getApiService()
                .accountLogin("+86", DEMO_PHONE, "e10adc3949ba59abbe56e057f20f883e").blockingFirst().getMsg());
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndKeepsTheAccount() {
        CancelAccountActivity cancel = openAndSendCode();
        ((EditText) cancel.findViewById(R.id.etCode)).setText("12345");
        cancel.findViewById(R.id.btCommit).performClick();
        waitUntil("the answer", () -> "验证码错误".equals(lastToast()));
        assertTrue(User.isLogin());
        assertFalse(cancel.isFinishing());
    }
}
