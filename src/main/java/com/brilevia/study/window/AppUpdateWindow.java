/*
 * Offers an app update through a confirmation dialog and, on acceptance, either opens the app's
 * store page in a set market app or downloads the new APK with the system DownloadManager. The
 * market path is taken when isHarmonyOs() detects the OS brand by reflection. Otherwise the
 * download is queued to a fixed file name under MyApp.parentFile, and a receiver for
 * download-complete broadcasts is registered so the finished file can be handled.
 * getHarmonyVersion() reads a system property reflectively, falling back to a default on any
 * failure.
 */
package com.brilevia.study.window;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import com.brilevia.study.broadcast.DownloadBroadcastReceiver;
import com.brilevia.study.mvp.m.UpdateBean;
import com.brilevia.study.utils.AppManager;
import com.brilevia.study.utils.MyApp;

import java.io.File;
import java.lang.reflect.Method;

public class AppUpdateWindow  {
    /**
     * Package name used to aim the market intent at one store app rather than letting the system
     * choose a handler.
     */
    private String huaweiAppMarket = "com.huawei.appmarket";
    private DownloadBroadcastReceiver downloadBroadcastReceiver;

    public void open(UpdateBean.UpdateData bean) {
        MyDialog.create(-1, "版本更新", "检测到最新版本为:" + bean.getAndroid_version() + "\r是否进行安装更新")
                .setCancel("否")
                .setAffirm("是", new MyDialog.OnClickListener() {
                    @Override
                    public void onClick(MyDialog myDialog) {
                        if (isHarmonyOs()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=com.brilevia.study"));
                            intent.setPackage(huaweiAppMarket);
                            AppManager.getAppManager().start(intent);
                        } else {
                            DownloadManager mDownloadManager = (DownloadManager) MyApp.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
                            Uri uri = Uri.parse(bean.getUrl());
                            DownloadManager.Request request = new DownloadManager.Request(uri);
                            request.setNotificationVisibility(
                                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            request.setDestinationUri(Uri.fromFile(new File(MyApp.parentFile.getPath()
                                    + "/", "学习助手.apk")));
                            // enqueue() returns at once; the download runs in the system service,
                            // and its end is reported by the broadcast registered below.
                            mDownloadManager.enqueue(request);
                            myDialog.dismiss();
                            // Each accepted update registers a new receiver instance on the
                            // application object.
                            registerDownloadReceiver();
                        }
                    }
                })
                .show();
    }


    /**
     * 注册下载广播
     */
    public void registerDownloadReceiver() {
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        downloadBroadcastReceiver = new DownloadBroadcastReceiver();
        MyApp.getInstance().registerReceiver(downloadBroadcastReceiver, intentFilter);
    }

    public static boolean isHarmonyOs() {
        try {
            // Any failure, such as the class being absent on the device, lands in the catch and
            // yields false.
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            // invoke receives the Class as its target; for a static method that argument is
            // ignored.
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "Harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
        }
        return false;
    }


    public static String getHarmonyVersion() {
        return getProp("hw_sc.build.platform.version", "");
    }

    private static String getProp(String property, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getDeclaredMethod("get", String.class);
            // SystemProperties.get is a hidden platform method, so it is reached by reflection; a
            // null or empty result falls back to defaultValue, and so does any thrown error.
            value = (String) get.invoke(clz, property);
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return value;
    }

}
