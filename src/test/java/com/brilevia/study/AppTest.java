package com.brilevia.study;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brilevia.study.base.BaseBean;
import com.brilevia.study.http.RetrofitManager;
import com.brilevia.study.mvp.m.User;
import com.brilevia.study.stub.StubServer;
import com.brilevia.study.utils.Sp;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in runs from its seed data, the app starts with no
 * stored settings, and helpers wait for answers the way the main thread gets them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public static final String DEMO_PHONE = "13800000000";
    public static final String DEMO_PASSWORD = "123456";

    @Before
    public void startServer() {
        StubServer.start();
        StubServer.reset();
        // commit, unlike apply, finishes the clear before the app reads any setting.
        Sp.getSp().edit().clear().commit();
        // The signed-in user is static and would survive from the previous test in the same JVM.
        User.user = null;
        // Butter Knife's @OnClick takes no click until its posted re-enable runs; a test's end drops that post.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The flag is static, so no instance is passed.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main thread until the condition holds; answers arrive from the io threads. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // 15 s deadline, checked after each round.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Posted main-thread work runs first, so the condition sees what the io threads handed
            // back.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                // Gives the io threads time between rounds.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity the app asked to start last, started. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        }
        // Starts it with the recorded intent, so its extras reach the activity.
        return launch(expected, intent);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Signs the contract of the demo user's bought course (GS1001) through the app's own call. */
    public static void signDemoContract() {
        RetrofitManager.getApiService().contractSign("BL202401010001", "张三", "110101199001011234", 1, DEMO_PHONE).blockingFirst();
    }

    /** Signs the demo user in with the app's own password call, as LoginActivity stores it. */
    public static void loginDemo() {
        BaseBean answer = RetrofitManager.getApiService()
                .accountLogin("+86", DEMO_PHONE, com.jeffmony.videocache.utils.ProxyCacheUtils.computeMD5(DEMO_PASSWORD))
                .blockingFirst();
        // The token is stored before getUserData is called.
        User.login(answer.getAccess_token());
        User.putUser(RetrofitManager.getApiService().getUserData().blockingFirst().getD());
    }
}
