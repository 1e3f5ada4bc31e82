/*
 * Application class that stores itself for static access through getInstance and sets up shared
 * services at process start: LitePal, the XUI framework, a video proxy cache under parentFile, and
 * the X5 web engine. parentFile must be assigned before anything reads it, including the Glide
 * disk cache and the video cache.
 */
package com.brilevia.study.utils;

import com.jeffmony.videocache.VideoProxyCacheManager;
import com.jeffmony.videocache.utils.ProxyCacheUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.xuexiang.xui.XUI;

import java.io.File;

import org.litepal.LitePal;
import org.litepal.LitePalApplication;

public class MyApp extends LitePalApplication {

    private static MyApp myApp;
    public static File parentFile = null;

    public static MyApp getInstance() {
        return myApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        myApp = this;
        // parentFile is a video-cache folder in the app's external cache directory; getInstance
        // already returns this because myApp was set on the line above.
        parentFile = new File(MyApp.getInstance().getExternalCacheDir(), "video-cache");
        LitePal.initialize(this);
        if (!parentFile.exists()) {
            parentFile.mkdir();
        }
        XUI.init(this); //初始化UI框架
        XUI.debug(true);  //开启UI框架调试日志

        VideoProxyCacheManager.Builder configBuilder = new VideoProxyCacheManager.Builder();
        // The expiry is 30 * 24 * 60 * 60 * 1000L = 2592000000 ms, thirty days, with the last
        // factor a long because the product exceeds Integer.MAX_VALUE. The size cap 10L * 1024 *
        // 1024 * 1024 = 10737418240 bytes, 10 GiB, is also computed in long.
        configBuilder.setFilePath(parentFile.getAbsolutePath())
                .setConnTimeOut(60 * 1000)  // 60s链接超时
                .setReadTimeOut(60 * 1000) // 60s读取超时
                .setUseOkHttp(true)    // 使用OKHttp
                .setExpireTime(30 * 24 * 60 * 60 * 1000L) //设置缓存过期时间
                .setMaxCacheSize(10L * 1024 * 1024 * 1024); //设置最大缓存容量
        VideoProxyCacheManager.getInstance().initProxyConfig(configBuilder.build());
        ProxyCacheUtils.getConfig().setUseOkHttp(true); //设置使用OKHttp进行网络请求


        // Neither callback does anything, so startup does not depend on whether the X5 core loads.
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean arg0) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
            }
        });

    }
}
