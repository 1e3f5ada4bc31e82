/*
 * Plays one audio URL at a time through a single shared MediaPlayer held by a lazily built
 * singleton. start() stops any current playback, fires and clears the pending completion listener,
 * then resets the player, loads the new source and prepares it asynchronously; playback begins in
 * the prepared callback. The completion and prepared listeners are one-shot, because each is
 * cleared after it fires, so callers set them after calling start() for them to apply to that
 * clip. Natural completion releases the player through destroy(), and the next start() builds a
 * new one.
 */
package com.brilevia.study.voice;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.brilevia.study.base.BasePlay;

import java.io.IOException;

public class VoiceManager implements BasePlay {

    public static final String TAG = "videoManager";

    /**
     * Single shared object, created on the first getInstance() call and never replaced, while its
     * MediaPlayer may be released and rebuilt.
     */
    private static VoiceManager instance;

    private MediaPlayer mediaPlayer;

    private MediaPlayer.OnCompletionListener completionListener;

    private MediaPlayer.OnPreparedListener onPreparedListener;

    /**
     * True from prepareAsync() until the prepared callback runs, and cleared again by destroy().
     */
    private boolean isPrepare = false;

    private boolean isUsed = false;

    private String url ;


    public static VoiceManager getInstance() {
        synchronized (VoiceManager.class) {
            synchronized (VoiceManager.class) {
                if (instance == null) {
                    instance = new VoiceManager().create();
                }
                return instance;
            }
        }
    }

    /**
     * Reuses this object and only replaces the player, so start() can call it again after
     * destroy() has set mediaPlayer to null.
     */
    private VoiceManager create() {
        mediaPlayer = new MediaPlayer();
        isPrepare = false;
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        return this;
    }

    public boolean isPlayer() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public synchronized void start(String url) throws IOException {
        isUsed = true;
        if (mediaPlayer == null) {
            create();
        }
        // A clip cut off here still reports completion to the listener set for it, which is then
        // dropped so it cannot fire twice.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            if (completionListener != null) {
                completionListener.onCompletion(mediaPlayer);
                completionListener = null;
            }
        }
        // reset() returns the player to its idle state, which setDataSource() needs whether the
        // player was stopped, completed or never used.
        mediaPlayer.reset();
        this.url = url;
        mediaPlayer.setDataSource(url);
        mediaPlayer.prepareAsync();
        isPrepare = true;
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                isPrepare = false;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
                onPreparedListener = null;
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onCompletion(mp);
                    completionListener = null;
                }
                // Releases the player after each finished clip; the next start() creates a fresh
                // one through create().
                destroy();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
                completionListener = null;
                // Returning false lets MediaPlayer go on to call the completion listener, which
                // here leads to destroy().
                return false;
            }
        });
    }


    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }


    /**
     * playUrl must not be null, since equals is called on it; playback stops only when it matches
     * the URL last passed to start().
     */
    public void stop(String playUrl) {
        if (playUrl.equals(url)) {
            stop();
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null)
            mediaPlayer.pause();
    }

    @Override
    public void urlSeek(int progress) {
        if (mediaPlayer != null) {
            mediaPlayer.getDuration();
            mediaPlayer.seekTo(progress);
        }
    }


    public void destroy() {
        if (completionListener != null) {
            completionListener = null;
        }
        if (mediaPlayer != null) {
            isPrepare = false;
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            isUsed = false;
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer = null;
        }
    }

    @Override
    public void underway(int position, int duration) {

    }
}
