/*
 * Robolectric tests that drive the lesson player against StubServer, with each test preceded by
 * signing in the demo user on WiFi. Activities run on the paused main looper, and playUntil pumps
 * that looper and ExoPlayer's playback looper until the awaited state appears. playLesson fills
 * the shared details and player fields, which playUntil, exo and close read, so in the details
 * tests it must run before them; the saved-lesson test sets player itself. The tests cover speed
 * control, the fullscreen lock, reported watch progress and resume position, pausing while away,
 * in-video quizzes with their result page, and two custom views.
 */
package com.brilevia.study.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.study.AppTest;
import com.brilevia.study.R;
import com.brilevia.study.activity.ClassDownloadActivityTest;
import com.brilevia.study.activity.HttpClassDetailsActivity;
import com.brilevia.study.activity.MainActivity;
import com.brilevia.study.activity.VideoOpenActivity;
import com.brilevia.study.activity.VideoParseOpenActivity;
import com.brilevia.study.http.RetrofitManager;
import com.brilevia.study.mvp.m.ChapterBean;
import com.brilevia.study.mvp.m.VideoMessageBean;
import com.brilevia.study.mvp.m.VideoTitle;
import com.brilevia.study.utils.AppManager;
import com.brilevia.study.stub.StubServer;
import com.brilevia.study.video.Chapter;
import com.brilevia.study.video.VideoMessage;
import com.brilevia.study.voice.VoiceManager;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Lessons played in the course details' player: controls, in-video quizzes, progress. */
public class PlayerViewTest extends AppTest {

    /**
     * Null until playLesson runs; close reads it to tear the activity down.
     */
    private ActivityController<HttpClassDetailsActivity> details;
    /**
     * playUntil dereferences this on every step, so it must be set before any playUntil or play
     * call.
     */
    private PlayerView player;

    /** The device is on WiFi (Jzvd asks before playing over mobile data); the demo user signed GS1001. */
    @Before
    public void signedIn() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        loginDemo();
        signDemoContract();
    }

    /** Leaves no player running into the next test. */
    @After
    public void close() {
        // Skips tests that never opened the details page, and a controller the test already
        // destroyed itself.
        if (details != null && !details.get().isDestroyed()) details.pause().stop().destroy();
    }

    /** Opens GS1001's chapters and taps lesson row i (0: 1.1 with quizzes, 1: 1.2 without); waits until it plays. */
    private void playLesson(int i) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HttpClassDetailsActivity.class);
        intent.putExtra(AppManager.DATA, "GS1001");
        intent.putExtra(HttpClassDetailsActivity.IS_MY, true);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // attached and findViewById finds them.
        details = Robolectric.buildActivity(HttpClassDetailsActivity.class, intent).setup();
        RecyclerView list = details.get().findViewById(R.id.recyclerView);
        // The lessons arrive asynchronously from the server, so this polls until the list has laid
        // out rows; child i is row i only while the list is still at its top.
        waitUntil("the lessons", () -> list.getChildCount() > 0);
        list.getChildAt(i).performClick();
        player = details.get().findViewById(R.id.playerView);
        // isPlaying only turns true after ExoPlayer's own looper has prepared the media, and
        // playUntil pumps that looper.
        playUntil("playing", () -> player.isPlaying());
    }

    /**
     * The cast assumes the JZMediaExo engine; the field can still be null before that engine has
     * built its player, which playUntil checks for.
     */
    private static SimpleExoPlayer exo(PlayerView player) {
        return ((JZMediaExo) player.mediaInterface).simpleExoPlayer;
    }

    /**
     * Runs the clock on in 50 ms steps, each after ExoPlayer's thread has done its work, at about
     * twice real time so that Jzvd's progress timer (300 ms of real time) sees every second.
     */
    private void playUntil(String what, BooleanSupplier done, SimpleExoPlayer... others) {
        // The budget is on the looper's simulated clock, which only idleFor moves: 60000 ms is
        // 1200 steps of 50 ms, about 30 s of real sleep.
        long end = SystemClock.uptimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (SystemClock.uptimeMillis() > end) fail("the clock ran out waiting for " + what);
            // Runs the UI work posted in the next 50 ms, including the player's own callbacks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Draining the playback looper right after lets ExoPlayer post its state changes back
            // for the next step; mediaInterface is null until playback has been set up.
            if (player.mediaInterface != null && exo(player) != null) shadowOf(exo(player).getPlaybackLooper()).idle();
            // Players the PlayerView does not own, such as the analysis activity's, are pumped
            // here too.
            for (SimpleExoPlayer other : others) shadowOf(other.getPlaybackLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private void play(long ms) {
        // The end is fixed once, so play(2000) runs 40 steps of 50 ms, about 1 s of real sleep.
        long end = SystemClock.uptimeMillis() + ms;
        playUntil(ms + " ms", () -> SystemClock.uptimeMillis() >= end);
    }

    /** The newest window on screen (activity, dialog or popup) that shows a view with that id. */
    private static View window(int id) {
        // Windows are listed oldest first, so scanning from the end finds the newest.
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            // A root where the view is gone or hidden is passed over, so an older window that
            // still shows the id can match instead.
            if (v != null && v.isShown()) return roots.get(i);
        }
        return null;
    }

    /** The analysis video of the audio quiz, asked for. */
    private static Intent analysisStarted() {
        // Each call takes the next started intent off the queue, so a second call needs a second
        // start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoParseOpenActivity.class.getName(), intent.getComponent().getClassName());
        // Both the wrong answer's confirm button and the result page's analysis button must start
        // this same file.
        assertEquals(StubServer.baseUrl() + "media/analysis_1002.wav", intent.getStringExtra("data"));
        return intent;
    }


    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both the current looper clock; recycle returns the event to
        // the pool after dispatch.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The seconds of lesson id that the server holds as watched. */
    private static int progress(int id) {
        // The details request is made anew and waited on synchronously, so this reflects every
        // report made before the call.
        for (ChapterBean c : RetrofitManager.getApiService().getHttpClassDetails("GS1001").blockingFirst().getD().getLib()) {
            for (VideoMessageBean v : c.getVideoList()) if (v.getId() == id) return v.getProgress();
        }
        throw new AssertionError("no lesson " + id);
    }

    @Test
    public void lessonPlaysWithSpeedPickerHoldFor2xAndLock() throws InterruptedException {
        // Lesson 1.2 has no quizzes, so nothing pauses it during the speed checks.
        playLesson(1);
        long start = player.getCurrentPositionWhenPlaying();
        play(2000);
        long played = player.getCurrentPositionWhenPlaying() - start;
        // At 1x, 2000 ms of clock should give about 2000 ms of video; the 1500–2500 window allows
        // for step and position granularity.
        assertTrue("played " + played, played > 1500 && played < 2500);

        player.findViewById(R.id.tvSpeed).performClick();
        Dialog speeds = ShadowDialog.getLatestDialog();
        ListView list = speeds.findViewById(R.id.listView);
        // Row 4 of the speed list is the one the next assertions tie to x1.5.
        list.performItemClick(list.getChildAt(4), 4, 4);
        assertFalse(speeds.isShowing());
        assertEquals("x1.5", text(player, R.id.tvSpeed));
        assertEquals(1.5f, exo(player).getPlaybackParameters().speed, 0);
        start = player.getCurrentPositionWhenPlaying();
        play(2000);
        played = player.getCurrentPositionWhenPlaying() - start;
        // At 1.5x the expected gain is about 3000 ms; 2300 lies above anything the 1x check
        // allowed.
        assertTrue("played " + played, played > 2300);

        // The same point serves for the long press and for the taps while locked.
        float x = player.getWidth() * 0.8f;
        float y = player.getHeight() * 0.25f;
        touch(player, MotionEvent.ACTION_DOWN, x, y);
        // This wait is in real time, which Thread.sleep does not add to the looper clock; the move
        // after it is what the assertions below expect to switch to 2x.
        Thread.sleep(600);
        touch(player, MotionEvent.ACTION_MOVE, x, y);
        assertEquals(2.0f, exo(player).getPlaybackParameters().speed, 0);
        assertTrue(player.popup2x.isShowing());
        touch(player, MotionEvent.ACTION_UP, x, y);
        // Releasing goes back to the chosen 1.5, not to 1.0.
        assertEquals(1.5f, exo(player).getPlaybackParameters().speed, 0);
        assertFalse(player.popup2x.isShowing());

        player.fullscreenButton.performClick();
        // The lock button is checked only after switching to fullscreen.
        assertEquals(PlayerView.SCREEN_FULLSCREEN, player.screen);
        View lock = player.findViewById(R.id.ivLock);
        assertEquals(View.VISIBLE, lock.getVisibility());
        lock.performClick();
        // Lets the posted hiding of the controls run before their visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(View.VISIBLE, player.bottomContainer.getVisibility());
        assertNotEquals(View.VISIBLE, player.startButton.getVisibility());
        // a tap while locked shows only the lock
        touch(player.textureViewContainer, MotionEvent.ACTION_DOWN, x, y);
        touch(player.textureViewContainer, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertNotEquals(View.VISIBLE, player.bottomContainer.getVisibility());
        lock.performClick();
        // Unlocking brings the controls back without playback having stopped.
        assertEquals(View.VISIBLE, player.bottomContainer.getVisibility());
        assertTrue(player.isPlaying());
    }

    @Test
    public void closingMidLessonResumesThereNextTime() {
        playLesson(1);
        // After 3000 ms the position's whole seconds are 3, which the resume toast later shows as
        // 00:03.
        play(3000);
        long at = player.getCurrentPositionWhenPlaying();
        // moving on to 1.1 reports the time watched under 1.2
        ((RecyclerView) details.get().findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // The wait ends on a report under either id, so a report under the wrong lesson fails the
        // assertions below instead of timing out.
        waitUntil("the progress", () -> progress(111) + progress(112) > 0);
        assertEquals(0, progress(111));
        // The server keeps whole seconds, so at = 3025 ms is stored as 3.
        assertEquals(at / 1000, progress(112));
        // Destroyed before reopening; close later tears down only the second controller.
        details.pause().stop().destroy();

        playLesson(1);
        assertEquals("从上次的位置 00:03 处开始播放", lastToast());
        play(200);
        // With 3 s stored and at of, say, 3025 ms, play(200) carries the position to about 3200
        // ms, past at.
        assertTrue(player.getCurrentPositionWhenPlaying() >= at);
    }

    @Test
    public void savedLessonPausesWhileAwayAndReportsUnderItsOwnIds() {
        // Local records of chapter 11 of GS1001 with lessons 111 and 112, keyed by the URLs
        // ClassDownloadActivityTest builds.
        Chapter chapter = new Chapter(11, "第一章 问候与介绍");
        chapter.setGoodsSn("GS1001");
        chapter.save();
        chapter.addVideo(new VideoMessage(111, "1.1 打招呼", ClassDownloadActivityTest.url(111)));
        chapter.addVideo(new VideoMessage(112, "1.2 自我介绍", ClassDownloadActivityTest.url(112)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoOpenActivity.class);
        intent.putExtra(VideoOpenActivity.URL, ClassDownloadActivityTest.url(112));
        ActivityController<VideoOpenActivity> open = Robolectric.buildActivity(VideoOpenActivity.class, intent).setup();
        // The activity keeps its player in a private field.
        player = ReflectionHelpers.getField(open.get(), "playerView");
        playUntil("playing", () -> player.isPlaying());
        play(2500);
        long at = player.getCurrentPositionWhenPlaying();
        // Switching lessons reports the time watched under the ids stored with the records,
        // checked just below.
        player.setUrl(VideoMessage.get(ClassDownloadActivityTest.url(111)));
        waitUntil("the progress", () -> progress(111) + progress(112) > 0);
        assertEquals(0, progress(111));
        assertEquals(at / 1000, progress(112));

        // away and back: a playing lesson pauses and plays on, one the user paused stays paused
        player.publicClickStart();
        playUntil("1.1 playing", () -> player.isPlaying());
        open.pause();
        assertFalse(player.isPlaying());
        open.resume();
        assertTrue(player.isPlaying());
        // A click while playing counts as the user pausing, so the resume below must leave it
        // paused.
        player.publicClickStart();
        open.pause();
        assertFalse(player.isPlaying());
        open.resume();
        assertFalse(player.isPlaying());
        // This test destroys its own activity; details stays null, so close does nothing.
        open.pause().stop().destroy();
    }

    @Test
    public void playViewLaysOutItsLayoutAndBreakSeekBarDragsFromItsThumb() {
        // An anonymous subclass only has to name a layout; item_speed is any layout to lay out.
        com.brilevia.study.playView.PlayerView view = new com.brilevia.study.playView.PlayerView(RuntimeEnvironment.getApplication()) {
            @Override
            public int getLayout() {
                return R.layout.item_speed;
            }
        };
        // Exactly 300 wide and at most 200 high; the assertions show the child gets the full 200
        // even under AT_MOST.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 300, 200);
        assertEquals(300, view.getChildAt(0).getWidth());
        assertEquals(200, view.getChildAt(0).getHeight());

        BreakSeekBar bar = new BreakSeekBar(RuntimeEnvironment.getApplication(), null, android.R.attr.seekBarStyle);
        // With 40 px padding on each side, the 540 px bar has a 460 px track.
        bar.setPadding(40, 0, 40, 0);
        bar.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 540, 60);
        // A one-element array, because the listener can only capture an effectively final local.
        int[] stops = {0};
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                stops[0]++;
            }
        });
        // a drag from the thumb goes along the track to where the finger is lifted
        touch(bar, MotionEvent.ACTION_DOWN, 40 - bar.getThumbOffset() + bar.getThumb().getBounds().centerX(), 30);
        touch(bar, MotionEvent.ACTION_MOVE, 270, 30);
        touch(bar, MotionEvent.ACTION_UP, 270, 30);
        // (270 − 40) / 460 is half the track, so 50 of the default maximum of 100.
        assertEquals(50, bar.getProgress());
        assertEquals(1, stops[0]);
    }

    @Test
    public void quizzesPopUpAndTheResultFollowsTheEnd() {
        // Lesson 1.1 carries the quizzes.
        playLesson(0);
        // 5 s: a choice, answered right
        playUntil("the first quiz", () -> window(R.id.btCommit) != null);
        // The first quiz appears at 5 s and pauses playback.
        assertEquals(5, player.getCurrentPositionWhenPlaying() / 1000);
        assertFalse(player.isPlaying());
        View quiz = window(R.id.btCommit);
        // Committing with nothing chosen only shows a toast and keeps the quiz open.
        quiz.findViewById(R.id.btCommit).performClick();
        assertEquals("请选择答案", lastToast());
        ListView options = quiz.findViewById(R.id.listView);
        // Row 1 is sent as answer B, as the server check below shows.
        options.performItemClick(options.getChildAt(1), 1, 1);
        quiz.findViewById(R.id.btCommit).performClick();
        waitUntil("the success popup", () -> window(R.id.btConfirm) != null);
        // The success state shows in the same window as the quiz and has no answer line.
        assertNull(quiz.findViewById(R.id.tvAnswer));
        quiz.findViewById(R.id.btCancel).performClick();
        assertTrue(player.isPlaying());

        // 12 s: a heard word, its audio played, answered wrong, then its analysis video
        playUntil("the audio quiz", () -> window(R.id.btCommit) != null);
        quiz = window(R.id.btCommit);
        String audio = StubServer.baseUrl() + "media/question_1002.wav";
        // Gives the quiz audio a 3000 ms duration so the shadow MediaPlayer can play it and
        // finish.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(3000, 0));
        quiz.findViewById(R.id.layoutVoice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(VoiceManager.getInstance().isPlayer());
        // 3100 ms passes the audio's end, so VoiceManager must report it stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertFalse(VoiceManager.getInstance().isPlayer());
        ((EditText) quiz.findViewById(R.id.mlet_input)).setText("aple");
        quiz.findViewById(R.id.btCommit).performClick();
        waitUntil("the error popup", () -> window(R.id.tvAnswer) != null);
        assertEquals("答案为:apple", text(quiz, R.id.tvAnswer));
        quiz.findViewById(R.id.btConfirm).performClick();
        // The details activity is paused while the analysis activity is in front.
        details.pause();
        Intent intent = analysisStarted();
        ActivityController<VideoParseOpenActivity> parse = Robolectric.buildActivity(VideoParseOpenActivity.class, intent).setup();
        SimpleExoPlayer analysis = ReflectionHelpers.getField(ReflectionHelpers.getField(parse.get(), "exoPlayerManager"), "player");
        // The analysis player is passed in so that its looper is pumped too; more than 1000 ms
        // shows it really plays.
        playUntil("the analysis to play", () -> analysis.getCurrentPosition() > 1000, analysis);
        parse.pause().stop().destroy();
        // Resumed so the lesson can play on to the third quiz.
        details.resume();

        // 16 s: a multiple choice, answered right
        playUntil("the third quiz", () -> window(R.id.btCommit) != null);
        quiz = window(R.id.btCommit);
        options = quiz.findViewById(R.id.listView);
        options.performItemClick(options.getChildAt(0), 0, 0);
        // Rows 0 and 2 are sent as A,C.
        options.performItemClick(options.getChildAt(2), 2, 2);
        quiz.findViewById(R.id.btCommit).performClick();
        waitUntil("the success popup", () -> window(R.id.btConfirm) != null);
        assertEquals("我知道", text(quiz, R.id.btConfirm));
        quiz.findViewById(R.id.btConfirm).performClick();

        // the answers reached examAnsTitle
        List<VideoTitle> answers = RetrofitManager.getApiService().getExamTitleList(5111, 1, 1).blockingFirst().getD();
        assertEquals("B", answers.get(0).getAnswer());
        // The wrong answer is stored as typed.
        assertEquals("aple", answers.get(1).getAnswer());
        assertEquals("A,C", answers.get(2).getAnswer());

        // the end: the result lists the wrong one; the lesson counts as learned
        playUntil("the result", () -> window(R.id.tvScore) != null);
        View result = window(R.id.tvScore);
        // 2 right out of 3 gives 66, with the fraction dropped from 66.7.
        assertEquals("得分:66", text(result, R.id.tvScore));
        assertEquals("答题数:3", text(result, R.id.tvTitleNum));
        assertEquals("正确数:2", text(result, R.id.tvSucceedNum));
        ListView wrong = result.findViewById(R.id.listView);
        // Only the audio quiz was answered wrong.
        assertEquals(1, wrong.getAdapter().getCount());
        wrong.getChildAt(0).findViewById(R.id.btOpenParse).performClick();
        // The result row's button starts the same analysis video again.
        analysisStarted();
        result.findViewById(R.id.back).performClick();
        RecyclerView lessons = details.get().findViewById(R.id.recyclerView);
        assertTrue(text(lessons.getChildAt(0), R.id.tvVideoInfo).endsWith("已学完"));
        // a lesson watched to the end starts again from its beginning
        lessons.getChildAt(0).performClick();
        playUntil("playing again", () -> player.isPlaying());
        assertEquals("开始播放", lastToast());
        assertTrue(player.getCurrentPositionWhenPlaying() < 1000);

        MainActivity main = launch(MainActivity.class);
        RecyclerView mine = main.findViewById(R.id.recyclerView);
        waitUntil("my courses", () -> mine.getChildCount() > 0);
        // The course list shows the one lesson now counted as learned.
        assertEquals("1/3", text(mine.getChildAt(0), R.id.tvProgress));
    }
}
