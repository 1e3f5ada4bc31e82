/*
 * Checks MainActivity after a demo login: which bottom-tab fragment is visible, and the update
 * flow driven by the version StubServer reports. shown scans the fragment manager and fails if two
 * fragments are visible at once, so every tab switch is checked to be exclusive. The download test
 * plays the system download service's part by fetching the file and sending the completion
 * broadcast itself, then inspects the installer intent. The version test launches once per version
 * string and checks that no window appears.
 */
package com.brilevia.study.activity;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brilevia.study.AppTest;
import com.brilevia.study.R;
import com.brilevia.study.fragment.HttpClassFragment;
import com.brilevia.study.fragment.MyClassFragment;
import com.brilevia.study.fragment.UserFragment;
import com.brilevia.study.stub.StubServer;
import com.brilevia.study.utils.MyApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    /**
     * Returns the single visible fragment, or null while none is shown yet; the waits poll on that
     * null.
     */
    private static Fragment shown(MainActivity activity) {
        Fragment visible = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                assertNull("two tabs shown", visible);
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void opensOnStudyAndTheTabsSwitch() {
        loginDemo();
        MainActivity activity = launch(MainActivity.class);
        waitUntil("the first tab", () -> shown(activity) != null);
        assertTrue(shown(activity) instanceof MyClassFragment);
        // The tab buttons sit in the bar's child at index 2; of that group, 0, 1 and 2 bring up
        // MyClassFragment, HttpClassFragment and UserFragment, as the waits below check.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.bottomTabBar)).getChildAt(2);
        tabs.getChildAt(1).performClick();
        waitUntil("课程", () -> shown(activity) instanceof HttpClassFragment);
        tabs.getChildAt(2).performClick();
        waitUntil("我的", () -> shown(activity) instanceof UserFragment);
        tabs.getChildAt(0).performClick();
        waitUntil("学习", () -> shown(activity) instanceof MyClassFragment);
    }

    @Test
    public void aNewerVersionIsDownloadedAndInstalled() throws Exception {
        loginDemo();
        // 1.0.1 counts as newer, so the update window must appear.
        StubServer.setAndroidVersion("1.0.1");
        launch(MainActivity.class);
        waitUntil("the update window", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup frame = dialog.findViewById(R.id.frame);
        // The first child of the frame holds the message, which must name the new version.
        assertTrue(((TextView) frame.getChildAt(0)).getText().toString().contains("1.0.1"));
        dialog.findViewById(R.id.btAffirm).performClick();
        assertFalse(dialog.isShowing());

        DownloadManager manager = (DownloadManager) MyApp.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
        // The confirm button queues exactly one download.
        assertEquals(1, shadowOf(manager).getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
        assertEquals(StubServer.baseUrl() + "download/brilevia-study.apk", request.getUri().toString());
        // the system's download service: it fetches the file to the destination, then tells the app
        File apk = new File(request.getDestination().getPath());
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The broadcast carries id 1; the app must match it to its queued request before starting
        // the install.
        MyApp.getInstance().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L));
        waitUntil("the installer", () -> shadowOf(MyApp.getInstance()).peekNextStartedActivity() != null);
        Intent install = shadowOf(MyApp.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install goes through a FileProvider content URI under the app's authority, ending in
        // the downloaded file's name.
        assertEquals("com.brilevia.study.fileprovider", install.getData().getAuthority());
        assertEquals(apk.getName(), install.getData().getLastPathSegment());
    }

    @Test
    public void noWindowUnlessTheServerIsNewer() {
        loginDemo();
        // None of these counts as newer, including 1.0 and 1.00.0, which equal 1.0.0 read as
        // numbers but differ from it as text.
        for (String version : new String[]{"1.0.0", "0.9.9", "1.0", "1.00.0"}) {
            StubServer.setAndroidVersion(version);
            MainActivity activity = launch(MainActivity.class);
            waitUntil("the first tab", () -> shown(activity) != null);
            // An absent window can't be awaited directly: the course list is awaited, then 300 ms
            // more of wall-clock time, giving the version answer room to arrive before the check.
            waitUntil("the courses", () -> ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
            long later = System.currentTimeMillis() + 300;
            waitUntil("the version answer", () -> System.currentTimeMillis() > later);
            // The version is the assertion message, naming the one that failed.
            assertNull(version, ShadowDialog.getLatestDialog());
        }
    }
}
