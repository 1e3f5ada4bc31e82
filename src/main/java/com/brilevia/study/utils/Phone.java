/*
 * Static device helpers. Those that need a context take it from MyApp's instance, while the size
 * helpers read the system resources.
 */
package com.brilevia.study.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * Device helpers: sizes, version, clipboard, files.
 */
public class Phone {

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, plus 0.5 gives 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the platform has no status_bar_height dimension.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * The installed versionName, "" when it cannot be read.
     */
    public static String getVersionName() {
        MyApp app = MyApp.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isScreenOriatationPortrait() {
        return MyApp.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Bytes as B, KB, MB or GB with one decimal, e.g. 1536 gives "1.5KB".
     */
    public static String changeFlowFormat(long size) {
        // Below 1024 the size stays in whole bytes, e.g. 512 gives "512B".
        if (size < 1024) return size + "B";
        String[] units = {"KB", "MB", "GB"};
        double value = size;
        // Starts at -1 so the first division selects KB, and the loop stops at GB. E.g. 3145728
        // becomes 3072 after one division (i=0) and 3.0 after two (i=1), giving "3.0MB".
        int i = -1;
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return String.format(Locale.CHINA, "%.1f%s", value, units[i]);
    }

    public static void copy(String text) {
        ClipboardManager manager = (ClipboardManager) MyApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * Deletes a file or a folder with everything in it.
     */
    public static void deleteFile(File file) {
        // listFiles gives null for a plain file, which ends the recursion. Children are deleted
        // first because a folder must be empty before it can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static void installAPK(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        MyApp app = MyApp.getInstance();
        // The authority is the package name plus ".fileprovider" and must match a provider the app
        // declares. The read grant lets the installer open the content URI, and NEW_TASK is needed
        // to start an activity from the application context.
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", new File(path));
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        app.startActivity(intent);
    }
}
