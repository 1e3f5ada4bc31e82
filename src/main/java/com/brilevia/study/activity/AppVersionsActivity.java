/*
 * Shows the installed version name from Phone as soon as the view binds, then asks the presenter
 * for the server's version. The answer comes back in getVersionMessage, which either opens the
 * update window or marks the shown version as current.
 */
package com.brilevia.study.activity;

import android.widget.TextView;

import com.brilevia.study.R;
import com.brilevia.study.base.BaseActivity;
import com.brilevia.study.mvp.m.UpdateBean;
import com.brilevia.study.mvp.p.AppVersionsPresenter;
import com.brilevia.study.mvp.v.AppVersionsView;
import com.brilevia.study.utils.Phone;
import com.brilevia.study.window.AppUpdateWindow;

/**
 * 版本更新: shows the installed and the server's version and opens the update window when the
 * server's is newer, as MainActivity's check does.
 */
public class AppVersionsActivity extends BaseActivity<AppVersionsPresenter> implements AppVersionsView {

    private TextView tvVersion;
    private TextView tvServerVersion;

    @Override
    public void bindView() {
        tvVersion = findViewById(R.id.tvVersion);
        tvServerVersion = findViewById(R.id.tvServerVersion);
        // The installed version is set before the request on the next line, so this label never
        // waits on the network.
        tvVersion.setText("当前版本：v" + Phone.getVersionName());
        p.getVersionsMessage();
    }

    @Override
    public void getVersionMessage(UpdateBean.UpdateData data) {
        tvServerVersion.setText("最新版本：v" + data.getAndroid_version());
        // The branch follows the server's isUpdate flag, not a comparison of version strings.
        // Either way the server's version stays on the label, and the suffix is added only when no
        // update is offered.
        if (data.isUpdate()) {
            new AppUpdateWindow().open(data);
        } else {
            tvServerVersion.append("（已是最新版本）");
        }
    }

    @Override
    public void updateData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_versions;
    }
}
