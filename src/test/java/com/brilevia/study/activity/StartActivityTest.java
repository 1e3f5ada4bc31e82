/*
 * Exercises StartActivity's first-run agreement dialog and its timed hand-off on later runs.
 * treaty returns the newest AlertDialog and asserts it is showing. tapLink fires one of the two
 * ClickableSpans in its content: index 0 leads to the user agreement and index 1 to the privacy
 * text, each through a WebActivity intent. The IS_AFFIRM_TREATY flag in Sp decides which path the
 * launch takes, so the later-run test stores it before launching.
 */
package com.brilevia.study.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.brilevia.study.AppTest;
import com.brilevia.study.R;
import com.brilevia.study.mvp.m.User;
import com.brilevia.study.utils.Sp;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartActivityTest extends AppTest {

    private AlertDialog treaty(StartActivity activity) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void tapLink(AlertDialog dialog, int which) {
        TextView content = dialog.findViewById(R.id.tvContent);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two links are expected; text that gains or loses one fails here before an index
        // is used.
        assertEquals(2, links.length);
        // onClick is called directly, with no touch events.
        links[which].onClick(content);
    }

    @Test
    public void firstRunLinksOpenTheTextsFromTheServer() {
        StartActivity activity = launch(StartActivity.class);
        AlertDialog dialog = treaty(activity);
        tapLink(dialog, 0);
        waitUntil("the agreement", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("用户协议", intent.getStringExtra("title"));
        // The captured intent is launched as a real WebActivity to check that the server's
        // agreement text reaches the WebView through loadDataWithBaseURL.
        WebActivity web = launch(WebActivity.class, intent);
        ShadowWebView webView = shadowOf((android.webkit.WebView) web.findViewById(R.id.webView));
        assertTrue(webView.getLastLoadDataWithBaseURL().data.contains("欢迎使用本应用"));

        tapLink(dialog, 1);
        waitUntil("the privacy text", () -> shadowOf(activity).peekNextStartedActivity() != null);
        // The privacy text arrives in the data extra.
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("data").contains("隐私政策"));
    }

    @Test
    public void agreeNeedsTheTickThenOpensLogin() {
        StartActivity activity = launch(StartActivity.class);
        AlertDialog dialog = treaty(activity);
        dialog.findViewById(R.id.btCommit).performClick();
        assertEquals("请选择勾选用户协议和隐私策略", lastToast());
        // Without the tick the dialog stays open and the flag stays unsaved.
        assertTrue(dialog.isShowing());
        assertFalse(Sp.getSp().getBoolean(StartActivity.IS_AFFIRM_TREATY, false));

        dialog.findViewById(R.id.radio).performClick();
        dialog.findViewById(R.id.btCommit).performClick();
        assertTrue(Sp.getSp().getBoolean(StartActivity.IS_AFFIRM_TREATY, false));
        assertTrue(activity.isFinishing());
        // next checks that LoginActivity was the screen started.
        next(LoginActivity.class);
    }

    @Test
    public void declineCloses() {
        StartActivity activity = launch(StartActivity.class);
        treaty(activity).findViewById(R.id.btCancel).performClick();
        assertTrue(activity.isFinishing());
        // Declining starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void laterRunsGoOnAfterTwoSeconds() {
        // commit writes synchronously, so the flag is stored before launch reads it.
        Sp.getSp().edit().putBoolean(StartActivity.IS_AFFIRM_TREATY, true).commit();
        // A stored token sends the hand-off to MainActivity rather than login.
        User.login("token");
        StartActivity activity = launch(StartActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // 1900 ms leaves the activity open and 200 ms more, 2100 in all, finishes it, so the
        // hand-off fires in between, about two seconds after launch.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(activity.isFinishing());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
