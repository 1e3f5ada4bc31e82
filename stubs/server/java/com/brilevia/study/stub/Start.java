// The start (the device's part only): runs the app under Robolectric beside the backend stand-in.
package com.brilevia.study.stub;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;
import org.junit.runner.notification.RunNotifier;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (the device's part only): starts the backend stand-in, launches the manifest's
 * launcher activity under Robolectric, prints the texts on screen and saves a PNG of it.
 * Run it with tools/start.sh.
 */
public class Start {

    public static void main(String[] args) {
        List<Failure> failures = new ArrayList<>();
        RunNotifier notifier = new RunNotifier();
        notifier.addListener(new RunListener() {
            @Override
            public void testFailure(Failure failure) {
                failures.add(failure);
            }
        });
        try {
            new RobolectricTestRunner(Device.class).run(notifier);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        for (Failure f : failures) {
            System.err.println("FAILED: " + f.getTrace());
        }
        System.exit(failures.isEmpty() ? 0 : 1);
    }

    /** The sandboxed device: not a test for surefire (no *Test name). */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Device {
        @Test
        public void run() throws Exception {
            StubServer.start();
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launcher()).asSubclass(Activity.class)).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            System.out.println("screen: " + activity.getClass().getSimpleName());
            List<View> roots = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
            View decor = activity.getWindow().getDecorView();
            roots.remove(decor);
            roots.add(0, decor);
            for (View root : roots) {
                printTexts(root);
            }
            File out = new File(System.getProperty("start.png", "target/start/screen.png"));
            save(roots, out);
            System.out.println("picture: " + out.getAbsolutePath());
        }
    }

    static String launcher() {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.Intent main = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return main.getComponent().getClassName();
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    /** Draws every window where it stands on the screen, the first one filling the picture. */
    static void save(List<View> roots, File out) throws Exception {
        View first = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(first.getWidth(), first.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            if (root != first) canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate(root == first ? 0 : (first.getWidth() - root.getWidth()) / 2f,
                    root == first ? 0 : (first.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
