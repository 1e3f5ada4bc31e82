/*
 * Video screen base. bindView builds an ExoUserPlayer on the bound playerView, points it at the
 * intent's "data" extra, starts it, and requests landscape orientation. Resume, pause, destroy,
 * back and configuration changes are all forwarded to that player, so bindView must run before any
 * of them.
 */
package com.brilevia.study.base;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

import butterknife.BindView;

import chuangyuan.ycj.videolibrary.video.ExoUserPlayer;
import chuangyuan.ycj.videolibrary.video.VideoPlayerManager;

import com.brilevia.study.R;
import com.brilevia.study.video.PlayerView;

public abstract class BasePlayerActivity<P extends BasePresenter> extends BaseActivity<P> {

    @BindView(R.id.playerView)
    protected PlayerView playerView;

    protected ExoUserPlayer exoPlayerManager;


    @Override
    public void bindView() {
        exoPlayerManager = new VideoPlayerManager.Builder(0,playerView).setPlayUri(getIntent().getStringExtra("data")).create().startPlayer();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onResume() {
        super.onResume();
        exoPlayerManager.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        exoPlayerManager.onPause();
    }

    @Override
    public void destroy() {
        // The player is released before the base class destroy runs.
        exoPlayerManager.onDestroy();
        super.destroy();
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only when the player returns true. Otherwise nothing else happens,
        // since super.onBackPressed is never called.
        if (exoPlayerManager.onBackPressed()) {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The title bar is hidden in landscape and shown in any other orientation; then the player
        // and the base class receive the same configuration.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleLayout.setVisibility(View.GONE);
        }else {
            titleLayout.setVisibility(View.VISIBLE);
        }
        exoPlayerManager.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }
}
