/*
 * Asks the user, through a MyDialog, whether to install the newer Android version reported in an
 * UpdateBean. If the user confirms, the download is handed to the system DownloadManager with a
 * fixed file name inside MyApp.parentFile, and the dialog is closed.
 */
package com.brilevia.study.view;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.brilevia.study.mvp.m.UpdateBean;
import com.brilevia.study.utils.MyApp;

import java.io.File;

public class AppUpdateWindow {
    public void open(UpdateBean.UpdateData bean) {
        // Passing -1 means no custom layout, so the message is shown as plain text; the cancel
        // button text is replaced with "否".
        MyDialog.create(-1, "版本更新", "检测到最新版本为:" + bean.getAndroid_version() + "\r是否进行安装更新")
                .setCancel("否")
                .setAffirm("是", new MyDialog.OnClickListener() {
                    @Override
                    public void onClick(MyDialog myDialog) {
                        //下载
                        DownloadManager dm = (DownloadManager) MyApp.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
                        Uri uri = Uri.parse(bean.getUrl());
                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        // The system notification stays visible while the download runs and after
                        // it completes.
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setDestinationUri(Uri.fromFile(new File(MyApp.parentFile.getPath() + "/", "恰学课堂.apk")));
                        // enqueue returns at once and the download continues in the system
                        // service, so the dialog can be dismissed immediately.
                        dm.enqueue(request);
                        //关闭对话框
                        myDialog.dismiss();
                    }
                })
                .show();
    }
}
