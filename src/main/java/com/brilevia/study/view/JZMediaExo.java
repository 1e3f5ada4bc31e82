package com.brilevia.study.view;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoSize;

/**
 * Jzvd media interface on ExoPlayer. Jzvd builds it in startVideo; it prepares right away instead of
 * waiting for the TextureView's surface, since ExoPlayer plays without one (sound only until then)
 * and takes the surface whenever it arrives. ExoPlayer's listener runs on the main thread, so the
 * player's events go straight on to the Jzvd in the MediaPlayer terms it expects.
 */
public class JZMediaExo extends JZMediaInterface implements Player.Listener {

    public SimpleExoPlayer simpleExoPlayer;
    /**
     * Set by the first STATE_READY and reset only by prepare.
     */
    private boolean prepared;
    private boolean seeking;
    private boolean buffering;

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
        // Prepares at once, so jzvd.jzDataSource must already hold the URL when this is built.
        prepare();
    }

    @Override
    public void prepare() {
        // Frees any earlier player and clears the saved surface, so preparing again never leaves
        // two players and the next TextureView gives its surface to the new one.
        release();
        prepared = false;
        simpleExoPlayer = new SimpleExoPlayer.Builder(jzvd.getContext()).build();
        simpleExoPlayer.addListener(this);
        simpleExoPlayer.setMediaItem(MediaItem.fromUri(jzvd.jzDataSource.getCurrentUrl().toString()));
        simpleExoPlayer.prepare();
    }

    @Override
    public void start() {
        simpleExoPlayer.play();
    }

    @Override
    public void pause() {
        simpleExoPlayer.pause();
    }

    @Override
    public boolean isPlaying() {
        return simpleExoPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        // Marks the seek so the buffering it causes is not reported as a stall; cleared on the
        // next STATE_READY.
        seeking = true;
        simpleExoPlayer.seekTo(time);
    }

    @Override
    public void release() {
        if (simpleExoPlayer != null) {
            SAVED_SURFACE = null;
            simpleExoPlayer.release();
            simpleExoPlayer = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        return simpleExoPlayer != null ? simpleExoPlayer.getCurrentPosition() : 0;
    }

    /**
     * 0 while unknown, as MediaPlayer answers, rather than ExoPlayer's C.TIME_UNSET.
     */
    @Override
    public long getDuration() {
        if (simpleExoPlayer == null || simpleExoPlayer.getDuration() == C.TIME_UNSET) return 0;
        return simpleExoPlayer.getDuration();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // ExoPlayer has a single volume for both channels, so rightVolume is unused.
        simpleExoPlayer.setVolume(leftVolume);
    }

    @Override
    public void setSpeed(float speed) {
        simpleExoPlayer.setPlaybackParameters(new PlaybackParameters(speed));
    }

    @Override
    public void setSurface(Surface surface) {
        if (simpleExoPlayer != null)
            simpleExoPlayer.setVideoSurface(surface);
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                // Only a stall after preparing counts as buffering; a seek reports its end instead.
                if (prepared && !seeking) {
                    buffering = true;
                    jzvd.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
                }
                break;
            case Player.STATE_READY:
                if (!prepared) {
                    prepared = true;
                    jzvd.onPrepared();
                    // Media without pictures renders no first frame, so its playing starts now.
                    if (simpleExoPlayer != null && simpleExoPlayer.getVideoFormat() == null)
                        jzvd.onInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                } else {
                    if (buffering) {
                        buffering = false;
                        jzvd.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
                    }
                    if (seeking) {
                        seeking = false;
                        jzvd.onSeekComplete();
                    }
                }
                break;
            case Player.STATE_ENDED:
                // STATE_IDLE is not reported to the Jzvd.
                jzvd.onCompletion();
                break;
        }
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        if (simpleExoPlayer != null)
            jzvd.setBufferProgress(simpleExoPlayer.getBufferedPercentage());
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // ExoPlayer's error type goes through as the extra code.
        jzvd.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, error.type);
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        jzvd.onVideoSizeChanged(videoSize.width, videoSize.height);
    }

    @Override
    public void onRenderedFirstFrame() {
        jzvd.onInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
    }

    /**
     * The first surface goes to the player; a TextureView made again for the same playing (e.g. on
     * fullscreen) is given that surface back.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface;
            setSurface(new Surface(surface));
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false keeps the SurfaceTexture alive after its view goes, so it can be set on
        // a later TextureView.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
