/*
 * Shows either a web page or an HTML string taken from the "data" extra, titled from the "title"
 * extra, with an optional fit-to-width mode. Everything happens once in bindView, and
 * createPresenter returns null so the screen runs with no presenter.
 */
package com.brilevia.study.activity;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.brilevia.study.R;
import com.brilevia.study.base.BaseActivity;
import com.brilevia.study.base.BasePresenter;
import com.brilevia.study.utils.AppManager;
import com.brilevia.study.view.TitleLayout;

public class WebActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;

    private String url;

    @Override
    public void bindView() {
        url = getIntent().getStringExtra("data");
        titleLayout.setTitle(getIntent().getStringExtra("title"));
        // Zoom mode turns on a wide viewport shown in overview mode, so a page fits the screen
        // width.
        if (getIntent().getBooleanExtra(IS_ZOOM, false)) {
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setLoadWithOverviewMode(true);
        }
        // Null data leaves the view blank.
        if (url != null) {
            if (!url.contains("http") || url.indexOf("http") > 1) {
                webView.getSettings().setTextZoom(100);
                webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
            } else {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void updateData() {

    }

    public static void start(String data, String title, boolean zoom) {
        Intent intent = new Intent(AppManager.getAppManager().currentActivity(), WebActivity.class);
        intent.putExtra("data", data);
        intent.putExtra(IS_ZOOM, zoom);
        intent.putExtra("title", title);
        AppManager.getAppManager().currentActivity().startActivity(intent);
    }

    public static final String IS_ZOOM = "isZoom";

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
