/*
 * Plays one video full screen: updateData, which BaseActivity runs on every onStart, looks the URL
 * up in stored VideoMessage records and plays that entry with its VideoTitle list, or else plays
 * the raw URL with the "title" extra. onPause saves progress and pauses a playing video, and
 * onResume restarts only a video that onPause paused. destroy releases all players unless
 * NO_RELEASE_PLAY was set.
 */
package com.brilevia.study.activity;

import android.content.Intent;
import android.util.Log;

import butterknife.BindView;

import cn.jzvd.Jzvd;

import com.brilevia.study.R;
import com.brilevia.study.base.BaseActivity;
import com.brilevia.study.mvp.m.VideoTitle;
import com.brilevia.study.utils.AppManager;
import com.brilevia.study.video.VideoMessage;
import com.brilevia.study.view.PlayerView;

import java.util.List;

public class VideoOpenActivity extends BaseActivity {

    @BindView(R.id.playerView)
    PlayerView playerView;
    protected String url;

    protected List<VideoTitle> videoTitles;

    protected VideoMessage downloadSqlBean;

    // Set when onPause paused a playing video, so onResume plays it on.
    private boolean pausedOnPause;

    @Override
    public void bindView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_open;
    }

    @Override
    public void updateData() {
        Log.v(TAG, "bindView");
        url = getIntent().getStringExtra(URL);
        // setUrl puts the player back to the normal screen; one that sits full screen stays there.
        boolean fullscreen = playerView.screen == Jzvd.SCREEN_FULLSCREEN;
        downloadSqlBean = VideoMessage.get(url);
        // A stored record, when found, is played instead of the raw URL.
        if (downloadSqlBean != null) {
            playerView.setUrl(downloadSqlBean);
            // Titles are queried once and reused on later onStart calls.
            if (videoTitles == null) {
                videoTitles = VideoTitle.where("videoId=" + downloadSqlBean.getVideoId()).find(VideoTitle.class);
            }
        } else {
            playerView.setUrl(url, getIntent().getStringExtra("title"));
        }
        playerView.setVideoTitles(videoTitles);
        // On first run the player is not yet full screen, so clicking its fullscreen button enters
        // it; later runs restore full screen directly.
        if (fullscreen) {
            playerView.setScreenFullscreen();
        } else {
            playerView.fullscreenButton.callOnClick();
        }
        // The same call toggles play state; onPause uses it to pause.
        playerView.publicClickStart();
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        Log.v(TAG, "onPause");
        // Progress is saved before pausing, on every pause.
        playerView.saveProgress();
        pausedOnPause = playerView.isPlaying();
        if (pausedOnPause) {
            playerView.publicClickStart();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The STATE_PAUSE check keeps a video that has already resumed from being toggled back to
        // paused.
        if (pausedOnPause && playerView.state == Jzvd.STATE_PAUSE) {
            playerView.publicClickStart();
        }
        pausedOnPause = false;
    }

    @Override
    public void destroy() {
        playerView.closeCache();
        // Set by start(..., true), leaving every player running after this screen closes.
        if (!getIntent().getBooleanExtra(NO_RELEASE_PLAY, false)) {
            Jzvd.releaseAllVideos();
        }
        super.destroy();
        Log.v(TAG, "onDestroy");
    }

    public static void start(String data, String title) {
        start(data, title, false);
    }

    public static void start(String data, String title, boolean no_release) {
        Intent intent = new Intent(AppManager.getAppManager().currentActivity(), VideoOpenActivity.class);
        intent.putExtra("title", title);
        intent.putExtra(URL, data);
        intent.putExtra(NO_RELEASE_PLAY, no_release);
        AppManager.getAppManager().currentActivity().startActivity(intent);
    }

    public static final String NO_RELEASE_PLAY = "NO_RELEASE_PLAY";
    public static final String URL = "urlz";
}
