/*
 * Main screen: it sets up a bottom tab bar with three fragment tabs and asks AppVersionsPresenter
 * for version info. When the presenter answers through getVersionMessage with data flagged for
 * update, an update window opens. createPresenter builds the presenter once and binds this
 * activity as its view. bindView calls getVersionsMessage on that presenter, so createPresenter
 * must have run before it. The tab bar is set up only while multiWindow is still false.
 */
package com.brilevia.study.activity;

import android.Manifest;
import android.content.res.Configuration;
import android.util.Log;

import com.hjm.bottomtabbar.BottomTabBar;
import com.brilevia.study.R;
import com.brilevia.study.base.BaseActivity;
import com.brilevia.study.base.BasePresenter;
import com.brilevia.study.fragment.HttpClassFragment;
import com.brilevia.study.fragment.MyClassFragment;
import com.brilevia.study.fragment.UserFragment;
import com.brilevia.study.mvp.m.UpdateBean;
import com.brilevia.study.mvp.p.AppVersionsPresenter;
import com.brilevia.study.mvp.v.AppVersionsView;
import com.brilevia.study.window.AppUpdateWindow;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements AppVersionsView {

    @Override
    public void updateData() {
    }

    BottomTabBar bottomTabBar;
    
    private AppVersionsPresenter appVersionsPresenter;

    @Override
    public void onMultiWindowModeChanged(boolean inMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(inMultiWindowMode, newConfig);
        // Once set, the flag stays true for the rest of this activity instance, because nothing
        // resets it; bindView reads it to skip tab setup.
        multiWindow = true;
    }

    private boolean multiWindow = false;

    @Override
    public void bindView() {

        // appVersionsPresenter is assigned only in createPresenter, so calling this before
        // createPresenter throws a NullPointerException.
        appVersionsPresenter.getVersionsMessage();
        
        bottomTabBar = findViewById(R.id.bottomTabBar);
        
        try {
            if (!multiWindow) {
                // The chain initialises the bar with the fragment manager, sets 26x26 icons, 12
                // font size, and selected/unselected colours, then adds three tabs. Each tab takes
                // a label, a selected icon, an unselected icon and a fragment class. An exception
                // anywhere in the chain is caught below, leaving the bar as far as setup got.
                bottomTabBar.init(getSupportFragmentManager())
                        .setImgSize(26, 26)
                        .setFontSize(12)
                        .setChangeColor(getColor(R.color.mainColor), getColor(R.color.mainGray))
                        .addTabItem("学习", R.mipmap.icon_bar_study, R.mipmap.icon_bar_un_study, MyClassFragment.class)
                        .addTabItem("课程", R.mipmap.icon_bar_home, R.mipmap.icon_bar_un_home, HttpClassFragment.class)
                        .addTabItem("我的", R.mipmap.icon_bar_user, R.mipmap.icon_bar_un_user, UserFragment.class);

            }
        }catch (Exception e){
            // Log.v rejects a null message, so the message goes through String.valueOf.
            Log.v(TAG,String.valueOf(e.getMessage()));
        }
        
    }
    
    public void checkPermissions() {
        EasyPermissions.requestPermissions(this, "程序运行需要本地内存读写权限,进行视频图片的本地缓存.", 222, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES);
    }
    
    @Override
    public BasePresenter createPresenter() {
        // The null check keeps one presenter per activity and binds it to the view once, even if
        // createPresenter is called again.
        if (appVersionsPresenter==null){
            appVersionsPresenter = new AppVersionsPresenter();
            appVersionsPresenter.bindView(this);
        }
        return appVersionsPresenter;
    }

    @Override
    public void getVersionMessage(UpdateBean.UpdateData data) {
        // Only data flagged for update opens the window; otherwise the answer is ignored.
        if (data.isUpdate()){
            //更新
            new AppUpdateWindow().open(data);
        }
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }
}
