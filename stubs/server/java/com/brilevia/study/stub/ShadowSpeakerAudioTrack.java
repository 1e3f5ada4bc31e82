// Speaker stand-in (a device): a Robolectric shadow of AudioTrack that plays in time.
package com.brilevia.study.stub;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.nio.ByteBuffer;

/**
 * Speaker stand-in (a device): Robolectric's AudioTrack takes a whole clip at once and puts its
 * playback head at the end of everything written. Here the head moves on with the (Robolectric)
 * clock at the track's sample rate while the track plays (reported never past what was written),
 * and a write takes only what fits in the track's buffer beside what is still to play. So
 * ExoPlayer's position runs as on a device, a speed change is heard once the buffer has played,
 * and a clip ends only after its own length. ExoPlayer's audio classes also read System.nanoTime(),
 * which follows the Robolectric clock only in instrumented classes, so enable it with
 * {@code @Config(shadows = ShadowSpeakerAudioTrack.class,
 * instrumentedPackages = "com.google.android.exoplayer2.audio")} or the same two keys in
 * robolectric.properties.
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
    protected int native_write_byte(byte[] audioData, int offsetInBytes, int sizeInBytes, int format, boolean isBlocking) {
        // The write is cut to the free room even when isBlocking is set, so a blocking write may
        // return a short count at once; a real AudioTrack in blocking mode waits until it has
        // written everything.
        return super.native_write_byte(audioData, offsetInBytes, room(sizeInBytes), format, isBlocking);
    }

    @Implementation(minSdk = Build.VERSION_CODES.Q)
    @Override
    protected int native_write_native_bytes(ByteBuffer audioData, int positionInBytes, int sizeInBytes, int format, boolean blocking) {
        return super.native_write_native_bytes(audioData, positionInBytes, room(sizeInBytes), format, blocking);
    }

    /**
     * How much of a write of sizeInBytes fits in the buffer beside what is still to play (written
     * frames the clock has not played yet).
     */
    private int room(int sizeInBytes) {
        long free = track.getBufferSizeInFrames() - (super.getPlaybackHeadPosition() - head());
        return (int) Math.min(sizeInBytes, Math.max(0, free) * track.getFormat().getFrameSizeInBytes());
    }

    @Implementation
    @Override
    protected int getPlaybackHeadPosition() {
        return (int) Math.min(head(), super.getPlaybackHeadPosition());
    }

    /**
     * Frames the clock has played. It is not held back by what was written: Robolectric's clock may
     * jump further than the buffer lasts while ExoPlayer's thread sleeps, and the next write then
     * takes what the clock has played meanwhile, so the position follows the clock, not the writer.
     */
    private long head() {
        if (!running) return headFrames;
        return headFrames + (SystemClock.uptimeMillis() - sinceMs) * track.getSampleRate() / 1000;
    }

    @ForType(AudioTrack.class)
    interface AudioTrackReflector {
        @Direct
        void pause();
    }
}
