/*
 * Looks up the version name of an installed package through the application's PackageManager,
 * throwing NameNotFoundException when no such package is installed.
 */
package com.brilevia.study.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUpdate {

    /**
     * 软件版本名
     */
    public static final String currentVersion = "";

    // 获取指定包名的版本名
    public String getAppVersion(String packageName) throws PackageManager.NameNotFoundException {

        MyApp context = MyApp.getInstance();

        PackageManager manager = context.getPackageManager();

        PackageInfo info = manager.getPackageInfo(packageName, 0);

        return info.versionName;
    }

}
