package com.brilevia.study.stub;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Speaker stand-in (a device): Robolectric's AudioTrack takes a whole clip at once and puts its
 * playback head at the end of everything written. Here the head moves on with the (Robolectric)
 * clock at the track's sample rate while the track plays, never past what was written, so
 * ExoPlayer's position runs as on a device and a clip ends only after its own length.
 * Enable it with {@code @Config(shadows = ShadowSpeakerAudioTrack.class)}.
 */
@Implements(AudioTrack.class)
public class ShadowSpeakerAudioTrack extends ShadowAudioTrack {

    @RealObject
    private AudioTrack track;
    private boolean running;
    /** Head position in frames at {@link #sinceMs}. */
    private long headFrames;
    private long sinceMs;

    @Implementation
    @Override
    protected void play() {
        super.play();
        headFrames = head();
        sinceMs = SystemClock.uptimeMillis();
        running = true;
    }

    @Implementation
    protected void pause() {
        reflector(AudioTrackReflector.class, track).pause();
        headFrames = head();
        running = false;
    }

    @Implementation
    @Override
    protected void flush() {
        super.flush();
        headFrames = 0;
        sinceMs = SystemClock.uptimeMillis();
    }

    @Implementation
    @Override
    protected int getPlaybackHeadPosition() {
        return (int) head();
    }

    /**
     * Where the head is now. Run dry, it waits at the end of what was written (a stop keeps it
     * running, so what is left drains as on a device).
     */
    private long head() {
        if (!running) return headFrames;
        long now = SystemClock.uptimeMillis();
        long written = super.getPlaybackHeadPosition();
        long head = headFrames + (now - sinceMs) * track.getSampleRate() / 1000;
        if (head >= written) {
            headFrames = written;
            sinceMs = now;
            return written;
        }
        return head;
    }

    @ForType(AudioTrack.class)
    interface AudioTrackReflector {
        @Direct
        void pause();
    }
}
