// Stand-in for yjPlay's ExoUserPlayer (the library is not served): plays through ExoPlayer with the activity's lifecycle.
package chuangyuan.ycj.videolibrary.video;

import android.content.res.Configuration;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;

import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

/**
 * Stand-in for yjPlay's ExoUserPlayer (the library is not served): plays one URI on ExoPlayer into
 * the view's TextureView as soon as it is ready, and follows the activity's pause, resume and end.
 */
public class ExoUserPlayer {

    private final VideoPlayerView playerView;
    private final String uri;
    private SimpleExoPlayer player;

    ExoUserPlayer(VideoPlayerView playerView, String uri) {
        this.playerView = playerView;
        this.uri = uri;
    }

    public ExoUserPlayer startPlayer() {
        player = new SimpleExoPlayer.Builder(playerView.getContext()).build();
        player.setVideoTextureView(playerView.getTextureView());
        player.setMediaItem(MediaItem.fromUri(uri));
        player.setPlayWhenReady(true);
        player.prepare();
        return this;
    }

    public void onResume() {
        player.play();
    }

    public void onPause() {
        player.pause();
    }

    public void onDestroy() {
        player.release();
    }

    /**
     * The view has no fullscreen of its own to leave, so the back press is always the caller's.
     */
    public boolean onBackPressed() {
        return true;
    }

    /**
     * The view fills its parent in either orientation, so there is nothing to lay out again.
     */
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
