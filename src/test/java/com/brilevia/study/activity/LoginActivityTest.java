/*
 * Drives LoginActivity and ChangePwdActivity under Robolectric the way a user would. Text goes in
 * through type, and presses go through tap, which first asserts the view is enabled, or through
 * click, which drains the main looper after each performClick. requestCode answers the captcha
 * dialog by calling the SecurityJsBridge the page itself would call, then waits for the 60s
 * countdown. waitForMain checks that a MainActivity intent was started and a token stored. SMS
 * codes, passwords and session expiry come from StubServer, so typed numbers must match accounts
 * that server knows.
 */
package com.brilevia.study.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilevia.study.AppTest;
import com.brilevia.study.R;
import com.brilevia.study.mvp.m.User;
import com.brilevia.study.stub.StubServer;
import com.brilevia.study.utils.AppManager;
import com.brilevia.study.window.SecurityJsBridge;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    /**
     * Used only by the SMS sign-up test, which afterwards expects it as the new user's phone.
     */
    private static final String NEW_PHONE = "13900000001";

    /**
     * Replaces the field's whole text at once, firing its text watchers synchronously; an empty
     * string clears the field, as the mode-switch test relies on.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A user's tap: only an enabled view reacts. */
    private static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        // On failure the message names the view, e.g. "disabled: ok_login_btn", so a button held
        // off by the screen's input checks is reported by name instead of the tap silently doing
        // nothing.
        assertTrue("disabled: " + activity.getResources().getResourceEntryName(id), view.isEnabled());
        click(view);
    }

    /** Butter Knife takes one click a main-loop turn. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the code button and answers the captcha page through its bridge, as the page does. */
    private static void requestCode(Activity activity, int buttonId, String phone) throws Exception {
        type(activity, R.id.phone_login_et, phone);
        tap(activity, buttonId);
        // getLatestDialog returns the newest dialog of the run, so the isShowing check is what
        // proves this tap opened one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView web = dialog.findViewById(R.id.dialogWebView);
        assertEquals("file:///android_asset/captcha.html", shadowOf(web).getLastLoadedUrl());
        // The cast fails if the object registered on the WebView under the name jsBridge is of
        // another type.
        SecurityJsBridge bridge = (SecurityJsBridge) shadowOf(web).getJavascriptInterface("jsBridge");
        // A JSON answer shaped like the page's: ret 0, a ticket made different on each call by
        // System.nanoTime, and a randstr.
        bridge.getData("{\"ret\":0,\"ticket\":\"t03" + System.nanoTime() + "\",\"randstr\":\"@a1\"}");
        // Handing the answer to the bridge must close the dialog; this fails if the bridge ignores
        // it.
        assertFalse(dialog.isShowing());
        TextView button = activity.findViewById(buttonId);
        // The request answers asynchronously, so the button showing 60s and turning disabled is
        // awaited; both together mark a successful code request.
        waitUntil("the countdown", () -> "60s".equals(button.getText().toString()) && !button.isEnabled());
        assertEquals("验证码已发送", lastToast());
    }

    private static void waitForMain() {
        // peek leaves the intent queued, so getNextStartedActivity on the next line still receives
        // it.
        waitUntil("the main screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // A non-empty token shows the session was stored, not merely that navigation happened.
        assertFalse(User.getToken().isEmpty());
    }

    private static LoginActivity passwordMode() {
        LoginActivity activity = launch(LoginActivity.class);
        tap(activity, R.id.password_login_tv);
        // Both visibilities are checked so a toggle that shows the password field but leaves the
        // code row up is caught.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_pwd).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutSecurity).getVisibility());
        // The agreement box is ticked through click, skipping tap's enabled check.
        click(activity.findViewById(R.id.isSelected));
        return activity;
    }

    @Test
    public void pickedAreaCodeShowsInTheField() {
        LoginActivity activity = launch(LoginActivity.class);
        // The area codes load asynchronously and are read reflectively from the field areaCodes;
        // the tap has to wait until it is set.
        waitUntil("the area codes", () -> ReflectionHelpers.getField(activity, "areaCodes") != null);
        tap(activity, R.id.area_login_tv);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = window.getContentView().findViewById(R.id.listView);
        // Row 1 is bound straight through the adapter with no convertView, so no layout pass is
        // needed.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("中国香港", ((TextView) row.findViewById(R.id.tvArea)).getText().toString());
        // Position 1 and id 1 go to the list's item listener, which must write +852 into the field
        // and dismiss the popup.
        list.performItemClick(row, 1, 1);
        assertEquals("+852", ((TextView) activity.findViewById(R.id.area_login_tv)).getText().toString());
        assertFalse(window.isShowing());
    }

    @Test
    public void smsCodeSignsUpAndLogsIn() throws Exception {
        LoginActivity activity = launch(LoginActivity.class);
        tap(activity, R.id.verifyLoginBtn);
        assertEquals("请输入手机号", lastToast());
        // With no phone the button only toasts; no captcha dialog is created at all.
        assertNull(ShadowDialog.getLatestDialog());

        requestCode(activity, R.id.verifyLoginBtn, NEW_PHONE);
        String code = StubServer.lastSmsCode(NEW_PHONE);
        click(activity.findViewById(R.id.isSelected));
        // Always differs from the real code: 111111 when the server sent 000000, otherwise 000000.
        type(activity, R.id.verify_login_et, code.equals("000000") ? "111111" : "000000");
        tap(activity, R.id.ok_login_btn);
        // The server rejects the code, so its toast is awaited rather than read at once.
        waitUntil("the answer", () -> "验证码错误".equals(lastToast()));
        assertFalse(User.isLogin());

        type(activity, R.id.verify_login_et, code);
        tap(activity, R.id.ok_login_btn);
        waitForMain();
        assertTrue(activity.isFinishing());
        // The profile is awaited on its own, apart from the navigation.
        waitUntil("the user", () -> User.getInstance() != null);
        assertEquals(NEW_PHONE, User.getInstance().getPhone());
        // No area code was picked in this test, so +86 is the one used by default.
        assertEquals("+86", User.getInstance().getArea_code());
    }

    @Test
    public void passwordLogsIn() {
        LoginActivity activity = passwordMode();
        type(activity, R.id.phone_login_et, DEMO_PHONE);
        type(activity, R.id.edit_pwd, "654321");
        tap(activity, R.id.ok_login_btn);
        waitUntil("the answer", () -> "密码错误".equals(lastToast()));
        assertFalse(User.isLogin());

        type(activity, R.id.edit_pwd, DEMO_PASSWORD);
        tap(activity, R.id.ok_login_btn);
        waitForMain();
        waitUntil("the user", () -> User.getInstance() != null);
        assertEquals("学习者小明", User.getInstance().getNickname());
    }

    @Test
    public void inputChecksOfBothModes() {
        LoginActivity activity = launch(LoginActivity.class);
        // With every field empty the confirm button starts disabled.
        assertFalse(activity.findViewById(R.id.ok_login_btn).isEnabled());
        type(activity, R.id.phone_login_et, "13");
        type(activity, R.id.verify_login_et, "123456");
        tap(activity, R.id.ok_login_btn);
        // The agreement check runs before the phone check: with a two-digit phone still typed, the
        // first toast concerns the unticked box.
        assertEquals("请选择勾选用户协议和隐私策略", lastToast());
        click(activity.findViewById(R.id.isSelected));
        tap(activity, R.id.ok_login_btn);
        // A two-digit phone gets the same toast as an empty one.
        assertEquals("请输入手机号", lastToast());

        // a code typed in code mode keeps the button on in password mode, with no password
        type(activity, R.id.phone_login_et, DEMO_PHONE);
        tap(activity, R.id.password_login_tv);
        tap(activity, R.id.ok_login_btn);
        assertEquals("请输入密码", lastToast());

        // and a password keeps it on back in code mode, with no code
        type(activity, R.id.edit_pwd, DEMO_PASSWORD);
        // password_login_tv toggles, so a second tap returns to code mode.
        tap(activity, R.id.password_login_tv);
        type(activity, R.id.verify_login_et, "");
        tap(activity, R.id.ok_login_btn);
        assertEquals("请输入验证码", lastToast());
        assertFalse(User.isLogin());
    }

    @Test
    public void forgottenPasswordIsSetWithACode() throws Exception {
        // The forgotten-password link is reached from password mode.
        tap(passwordMode(), R.id.tvOpenChangePwd);
        ChangePwdActivity change = next(ChangePwdActivity.class);
        // ChangePwdActivity's code button has its own id but goes through the same captcha flow.
        requestCode(change, R.id.verify_login_btn, DEMO_PHONE);
        type(change, R.id.verify_login_et, StubServer.lastSmsCode(DEMO_PHONE));
        type(change, R.id.edit_pwd, "abc123");
        type(change, R.id.edit_pwd2, "abc123");
        tap(change, R.id.ok_login_btn);
        // Setting the password also logs in and opens the main screen.
        waitForMain();
        assertTrue(change.isFinishing());
        waitUntil("the user", () -> User.getInstance() != null);

        // Logging out and then signing in with abc123 proves the server stored the new password.
        User.LogOut();
        LoginActivity activity = passwordMode();
        type(activity, R.id.phone_login_et, DEMO_PHONE);
        type(activity, R.id.edit_pwd, "abc123");
        tap(activity, R.id.ok_login_btn);
        waitForMain();
    }

    @Test
    public void changePwdChecksAndBack() {
        ChangePwdActivity change = launch(ChangePwdActivity.class);
        View ok = change.findViewById(R.id.ok_login_btn);
        // Parallel arrays: step i clicks the still-disabled button, expects toasts[i], then types
        // texts[i] into fields[i]. So abc12 is too short, abc123 passes, and the repeat field goes
        // the same way; the last pair, abc123 and abc124, differs, which the final tap reports.
        String[] toasts = {"请输出手机号码", "请输出验证码", "请输出新的密码", "密码过短", "请再次输入新的密码", "密码过短"};
        int[] fields = {R.id.phone_login_et, R.id.verify_login_et, R.id.edit_pwd, R.id.edit_pwd, R.id.edit_pwd2, R.id.edit_pwd2};
        String[] texts = {DEMO_PHONE, "123456", "abc12", "abc123", "abc12", "abc124"};
        for (int i = 0; i < toasts.length; i++) {
            // the button stays off until every field is filled; its own checks still answer
            assertFalse(ok.isEnabled());
            // click, not tap, since tap would fail on a disabled button.
            click(ok);
            assertEquals(toasts[i], lastToast());
            type(change, fields[i], texts[i]);
        }
        tap(change, R.id.ok_login_btn);
        // The mismatch toast is awaited until it shows.
        waitUntil("the answer", () -> "两次输入的密码不一致".equals(lastToast()));

        tap(change, R.id.back_login_btn);
        assertTrue(change.isFinishing());
    }

    @Test
    public void expiredTokenLogsOutAndOpensLogin() {
        loginDemo();
        // From here the server rejects the demo token, so MainActivity's requests meet an expired
        // session.
        StubServer.expireSessions(DEMO_PHONE);
        MainActivity main = launch(MainActivity.class);
        waitUntil("the login screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        next(LoginActivity.class);
        assertFalse(User.isLogin());
        // The token is reset to an empty string, not null.
        assertEquals("", User.getToken());
        assertTrue(main.isFinishing());

        // a further -1 answer finds no activity left: login opens from the application, in a new task
        AppManager.getAppManager().finishAllActivity();
        // Started from the application context with no activity alive, the intent must carry
        // FLAG_ACTIVITY_NEW_TASK, which Android requires outside an activity.
        LoginActivity.start();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
