/*
 * Full-screen transparent dialog hosting a WebView that loads a local captcha page and reports its
 * result through a JavaScript bridge. A success or error from the page is passed to the caller's
 * listener, after which the dialog cancels itself.
 */
package com.brilevia.study.window;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brilevia.study.R;

public class SecurityDialog extends Dialog {
    private WebSettings webSettings;

    private SecurityJsBridge.OnSecurityListener onSecurityListener;

    public SecurityDialog(Context context, SecurityJsBridge.OnSecurityListener onSecurityListener) {
        super(context);
        this.onSecurityListener = onSecurityListener;
        init();
    }

    /**
     * Only the listener constructor calls init; this constructor and the next build the dialog
     * with no content and no listener.
     */
    public SecurityDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SecurityDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected void init() {
        setCancelable(true);
        setContentView(R.layout.dialog_security);

        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);    //宽高均铺满窗口
            window.setGravity(Gravity.CENTER);    //居中显示
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams windowManagerLayoutParams = window.getAttributes();
            // A dim amount of zero leaves the screen behind the transparent window undarkened.
            windowManagerLayoutParams.dimAmount = 0f;

        }

        WebView webView = findViewById(R.id.dialogWebView);
        webView.setBackgroundColor(Color.TRANSPARENT);

        //设置WebSettings
        webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // With the cache off, each load reads the page afresh.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);

        // Registered before loadUrl because an added interface is only visible to pages loaded
        // after it; the page reaches it as jsBridge. Bridge methods run on a WebView thread, not
        // the main thread.
        webView.addJavascriptInterface(new SecurityJsBridge(new SecurityJsBridge.OnSecurityListener() {
            @Override
            public void onSucceed(String randStr, String ticket) {
                onSecurityListener.onSucceed(randStr, ticket);
                // The outer listener runs first, then cancel(), which also fires any cancel
                // listener set on the dialog.
                cancel();
            }

            @Override
            public void error(String errorMessage) {
                onSecurityListener.error(errorMessage);
                cancel();
            }
        }), "jsBridge");
        webView.loadUrl("file:///android_asset/captcha.html");
    }

    @Override
    public void show() {
        super.show();
    }
}
