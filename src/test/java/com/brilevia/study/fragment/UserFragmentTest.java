/*
 * Tests for the main screen's user tab. The public helpers are shared with other tests: userTab
 * taps the tab and returns the visible UserFragment, rows reads the labels of the rows currently
 * laid out, tapRow clicks a row by its label, and avatarShows checks the avatar's centre colour.
 * The tests cover the header and the rows shown when logged in and logged out, the order list and
 * its refresh, the feedback dialog, logout, and the version check with and without a newer server
 * version.
 */
package com.brilevia.study.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.study.AppTest;
import com.brilevia.study.R;
import com.brilevia.study.activity.AppVersionsActivity;
import com.brilevia.study.activity.LoginActivity;
import com.brilevia.study.activity.MainActivity;
import com.brilevia.study.http.RetrofitManager;
import com.brilevia.study.mvp.m.User;
import com.brilevia.study.stub.StubServer;
import com.brilevia.study.wxapi.WXPayEntryActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserFragmentTest extends AppTest {

    /** The main screen's 我的 tab, tapped. */
    public static UserFragment userTab(MainActivity main) {
        // The tab is reached by position: the third child of the third child of the bottom bar.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.bottomTabBar)).getChildAt(2);
        tabs.getChildAt(2).performClick();
        List<UserFragment> found = new ArrayList<>();
        waitUntil("我的", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Only a visible UserFragment is taken, since other fragments in the manager are
                // skipped.
                if (f instanceof UserFragment && f.isVisible()) found.add((UserFragment) f);
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }

    public static List<String> rows(UserFragment user) {
        RecyclerView list = user.getView().findViewById(R.id.recyclerView);
        List<String> labels = new ArrayList<>();
        // Only attached child views are read, so rows scrolled out of view are not listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.label)).getText().toString());
        }
        return labels;
    }

    public static void tapRow(UserFragment user, String label) {
        RecyclerView list = user.getView().findViewById(R.id.recyclerView);
        // A label that is not found gives an index of -1, getChildAt returns null, and the click
        // then throws.
        list.getChildAt(rows(user).indexOf(label)).performClick();
    }

    private static TextView name(UserFragment user) {
        return user.getView().findViewById(R.id.tvName);
    }

    /** The header's avatar shows a picture of that one colour (the pictures served are plain). */
    public static boolean avatarShows(UserFragment user, int colour) {
        ImageView avatar = user.getView().findViewById(R.id.ivAvatar);
        // Until the image is loaded the drawable may not be a BitmapDrawable, so the check returns
        // false and the caller keeps waiting.
        if (!(avatar.getDrawable() instanceof BitmapDrawable)) return false;
        Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        // Only the centre pixel is compared, which is enough for a picture of one colour; the
        // colour given must include alpha.
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == colour;
    }

    @Test
    public void loggedInHeaderShowsTheUserFromTheServer() throws Exception {
        loginDemo();
        // The served avatar is fetched directly, and its first pixel gives the colour the header
        // should show.
        byte[] png = new OkHttpClient().newCall(new Request.Builder().url(User.getInstance().getAvatar()).build())
                .execute().body().bytes();
        int colour = BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(0, 0);
        UserFragment user = userTab(launch(MainActivity.class));
        waitUntil("the nickname", () -> "学习者小明".equals(name(user).getText().toString()));
        waitUntil("the avatar", () -> avatarShows(user, colour));
        // When logged in there are seven rows, including the two account rows that the logged-out
        // header hides.
        assertEquals("[APP下单记录, 用户协议, 隐私协议, 意见反馈, 注销账号, 退出登录, 版本更新]", rows(user).toString());
    }

    @Test
    public void loggedOutHeaderAsksToLoginAndHidesTheAccountRows() {
        MainActivity main = launch(MainActivity.class);
        UserFragment user = userTab(main);
        assertEquals("点击登录", name(user).getText().toString());
        // When logged out the name is clickable; once the user logs in, the listener is removed.
        assertTrue(name(user).hasOnClickListeners());
        assertEquals("[APP下单记录, 用户协议, 隐私协议, 意见反馈, 版本更新]", rows(user).toString());
        // the study tab's -1 answer has already sent the user to login
        waitUntil("login", main::isFinishing);
        next(LoginActivity.class);

        // once logged in, the loaded profile shows in the header
        loginDemo();
        // updateData is called directly to reload the header after login, since the fragment stays
        // in place.
        user.updateData();
        waitUntil("the nickname", () -> "学习者小明".equals(name(user).getText().toString()));
        assertFalse(name(user).hasOnClickListeners());
    }

    /** The refresh header's animation runs with the clock. */
    private static boolean pulled(RecyclerView list, int n) {
        // Each call advances the clock by 100 ms so that the refresh header's animation can finish
        // and rows are laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.getChildCount() == n;
    }

    @Test
    public void orderListShowsANewOrderUnpaidAndRefreshReloads() {
        loginDemo();
        // A new unpaid order for course 2 joins the demo user's paid order, which gives two rows.
        RetrofitManager.getApiService().getPayMessage(2).blockingFirst();
        UserFragment user = userTab(launch(MainActivity.class));
        tapRow(user, "APP下单记录");
        WXPayEntryActivity orders = next(WXPayEntryActivity.class);
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        waitUntil("the orders", () -> pulled(list, 2));
        List<String> states = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            View item = list.getChildAt(i);
            states.add(((TextView) item.findViewById(R.id.tvClassName)).getText() + " "
                    + ((TextView) item.findViewById(R.id.tvPayState)).getText());
        }
        assertTrue(states.toString(), states.contains("英语语法精讲 待支付"));
        assertTrue(states.toString(), states.contains("英语零基础入门 支付完成"));

        // A third order placed before the refresh must show up in the reloaded list of three.
        RetrofitManager.getApiService().getPayMessage(3).blockingFirst();
        ((SmartRefreshLayout) orders.findViewById(R.id.srl)).autoRefresh();
        waitUntil("the reloaded orders", () -> pulled(list, 3));
    }

    @Test
    public void feedbackNeedsTextThenIsSentAndStored() {
        loginDemo();
        UserFragment user = userTab(launch(MainActivity.class));
        tapRow(user, "意见反馈");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_message)).setText("   ");
        dialog.findViewById(R.id.btCommit).performClick();
        assertEquals("请输出内容", lastToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.et_message)).setText("课程很好");
        dialog.findViewById(R.id.btCommit).performClick();
        // Valid text closes the dialog at once, while the server stores it asynchronously.
        assertFalse(dialog.isShowing());
        waitUntil("the stored feedback", () -> "课程很好".equals(StubServer.lastFeedback()));
    }

    @Test
    public void logoutOpensLogin() {
        loginDemo();
        MainActivity main = launch(MainActivity.class);
        tapRow(userTab(main), "退出登录");
        // Logout takes effect during the click: the user is logged out and main is finishing
        // before any idling.
        assertFalse(User.isLogin());
        assertTrue(main.isFinishing());
        next(LoginActivity.class);
    }

    @Test
    public void versionRowShowsBothVersionsAndOffersANewerOne() {
        loginDemo();
        UserFragment user = userTab(launch(MainActivity.class));
        tapRow(user, "版本更新");
        AppVersionsActivity versions = next(AppVersionsActivity.class);
        TextView server = versions.findViewById(R.id.tvServerVersion);
        waitUntil("the server's version", () -> server.getText().length() > 0);
        assertEquals("当前版本：v1.0.0", ((TextView) versions.findViewById(R.id.tvVersion)).getText().toString());
        assertEquals("最新版本：v1.0.0（已是最新版本）", server.getText().toString());
        // When the versions match, no update dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());

        // Raising the stub server's version makes the second check show an update dialog and the
        // version without the up-to-date suffix.
        StubServer.setAndroidVersion("1.1.0");
        tapRow(user, "版本更新");
        AppVersionsActivity newer = next(AppVersionsActivity.class);
        waitUntil("the update window", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("最新版本：v1.1.0", ((TextView) newer.findViewById(R.id.tvServerVersion)).getText().toString());
    }
}
