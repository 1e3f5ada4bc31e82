/*
 * Handles a download-finished broadcast by installing the app package from a fixed file name in
 * MyApp.parentFile, if that file exists.
 */
package com.brilevia.study.broadcast;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brilevia.study.utils.MyApp;
import com.brilevia.study.utils.Phone;

import java.io.File;

/**
 * 功能:实现广播接收，更新安装
 */
public class DownloadBroadcastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
//        调用方法，安装应用程序
        File file = new File(MyApp.parentFile,"学习助手.apk");
        if (file.exists()) {
            Phone.installAPK(file.getAbsolutePath());
        }
        // Unregisters after one delivery, so only one download is handled; if it was not
        // registered on this same MyApp instance, unregisterReceiver throws
        // IllegalArgumentException.
        MyApp.getInstance().unregisterReceiver(this);
    }

}
