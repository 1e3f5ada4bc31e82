/*
 * Covers the offline cache end to end against the stub server's media files. Lessons are chosen on
 * the download screen, then followed on the in-progress list with pause, resume and delete. My
 * cache lists the course and plays a cached lesson from its local file. Storage is faked through
 * Robolectric's environment and StatFs shadows before each test. Completion is judged by the video
 * cache's own flag and file length, and queued work by the VideoMessage and Goods records.
 */
package com.brilevia.study.activity;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.study.AppTest;
import com.brilevia.study.R;
import com.brilevia.study.http.RetrofitManager;
import com.brilevia.study.mvp.m.HttpClassDetailsBean;
import com.brilevia.study.mvp.m.VideoTitle;
import com.brilevia.study.stub.StubServer;
import com.brilevia.study.utils.AppManager;
import com.brilevia.study.video.Goods;
import com.brilevia.study.video.VideoMessage;
import com.brilevia.study.view.JZMediaExo;
import com.brilevia.study.view.RadioImage;
import com.google.gson.Gson;
import com.jeffmony.videocache.VideoProxyCacheManager;
import com.jeffmony.videocache.utils.ProxyCacheUtils;

import cn.jzvd.Jzvd;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The offline cache: choosing lessons, the downloads, my cache and one course's cached lessons. */
public class ClassDownloadActivityTest extends AppTest {

    /** A 20 s lesson as the server makes it: 8000 Hz, 16 bit, WAV header. */
    private static final long LESSON_BYTES = 44 + 20 * 8000 * 2;

    /** A phone's storage: mounted, 1 GB free. */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With StatFs blocks of 4096 bytes, 262144 total, free and available blocks give the 1 GB
        // the comment names.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
    }

    /** The download screen of the demo user's course, opened as the details page opens it. */
    private ClassDownloadActivity openDownload() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassDownloadActivity.class);
        // The extra is the course details object fetched from the stub, the same serializable data
        // the details page passes on.
        intent.putExtra(AppManager.DATA, RetrofitManager.getApiService().getHttpClassDetails("GS1001").blockingFirst().getD());
        return launch(ClassDownloadActivity.class, intent);
    }

    /** Lesson row i of chapter row c on the download screen. */
    private static View lesson(ClassDownloadActivity activity, int c, int i) {
        ListView chapters = activity.findViewById(R.id.listView);
        // Each chapter row holds its own nested ListView of lessons; getChildAt counts only
        // laid-out views, so c and i are visible positions.
        ListView lessons = chapters.getChildAt(c).findViewById(R.id.listView);
        return lessons.getChildAt(i);
    }

    private static View row(RecyclerView list, int i) {
        // This returns null for a position not yet bound, which is why callers first wait on the
        // child count.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }


    public static String url(int lessonId) {
        // For example, url(111) gives the stub base followed by "media/lesson_111.wav", the key
        // the video cache files and flags lesson 1.1 under.
        return StubServer.baseUrl() + "media/lesson_" + lessonId + ".wav";
    }

    /** Caches lesson 1.1 to the end through the download screen. */
    private void cacheFirstLesson() {
        ClassDownloadActivity activity = openDownload();
        lesson(activity, 0, 0).performClick();
        activity.findViewById(R.id.tvStartDownload).performClick();
        // Completion is taken from the cache manager's flag rather than from any row on screen.
        waitUntil("lesson 1.1 cached", () -> VideoProxyCacheManager.getInstance().isMp4Completed(url(111)));
    }

    @Test
    public void chosenLessonsDownloadWithPauseResumeAndDelete() throws Exception {
        loginDemo();
        // The throttled media rate keeps lesson 1.1 incomplete long enough to be paused part way.
        StubServer.setMediaRate(64000);
        ClassDownloadActivity activity = openDownload();
        lesson(activity, 0, 0).performClick();
        lesson(activity, 0, 1).performClick();
        TextView start = activity.findViewById(R.id.tvStartDownload);
        // The start label counts the chosen lessons, here two.
        assertEquals("确定缓存(2)", start.getText().toString());
        start.performClick();
        // Starting must have written one VideoMessage record for each chosen lesson and a Goods
        // record for the course.
        assertEquals(2, VideoMessage.select().find(VideoMessage.class).size());
        assertEquals("英语零基础入门", Goods.get("GS1001").goodsName);
        // The lesson's quiz is stored in the background, so the test waits for a VideoTitle row
        // under videoId 111.
        waitUntil("the quiz of 1.1 stored", () -> VideoTitle.where("videoId=111").find(VideoTitle.class).size() > 0);

        // Starting the download opens the in-progress list.
        NoCacheCompleteActivity cache = next(NoCacheCompleteActivity.class);
        RecyclerView list = cache.findViewById(R.id.recyclerView);
        waitUntil("progress of both", () -> list.getChildCount() == 2
                && ((ProgressBar) row(list, 0).findViewById(R.id.progress)).getProgress() > 0
                && ((ProgressBar) row(list, 1).findViewById(R.id.progress)).getProgress() > 0);
        assertEquals("1.1 打招呼", text(row(list, 0), R.id.tvName));
        RadioImage state = row(list, 0).findViewById(R.id.ivState);
        // The state icon must show downloading before the tap, so that the tap pauses 1.1 rather
        // than starting it.
        waitUntil("1.1 shown as downloading", () -> state.isChecked);
        state.performClick();
        // Lesson 1.2 goes on and finishes while 1.1 stays paused.
        waitUntil("1.2 done", () -> text(row(list, 1), R.id.tvCache).equals("下载完成"));
        File file = ProxyCacheUtils.getVideoFile(url(111));
        long paused = file.length();
        Thread.sleep(500);
        // An unchanged length after half a second shows that the pause stopped writing to the
        // cache file.
        assertEquals(paused, file.length());
        assertTrue(paused < LESSON_BYTES);

        // Rate 0 lets the rest of 1.1 arrive, and resuming must finish it at exactly 44 + 20 ×
        // 8000 × 2 = 320044 bytes.
        StubServer.setMediaRate(0);
        state.performClick();
        waitUntil("1.1 done", () -> text(row(list, 0), R.id.tvCache).equals("下载完成"));
        assertEquals(LESSON_BYTES, file.length());

        // Deleting a row must drop it from the adapter, remove the cached file and delete the
        // lesson's VideoMessage record.
        row(list, 0).findViewById(R.id.ivDelete).performClick();
        waitUntil("the row gone", () -> list.getAdapter().getItemCount() == 1);
        assertFalse(file.exists());
        assertNull(VideoMessage.get(111));
    }

    @Test
    public void myCacheListsTheCourseAndPlaysALessonOffline() {
        loginDemo();
        cacheFirstLesson();
        // A slow rate keeps the second chapter's lesson from finishing, so only the fully cached
        // lesson may be listed below.
        StubServer.setMediaRate(1000);
        ClassDownloadActivity activity = openDownload();
        lesson(activity, 1, 0).performClick();
        activity.findViewById(R.id.tvStartDownload).performClick();

        CacheActivity cache = launch(CacheActivity.class);
        RecyclerView courses = cache.findViewById(R.id.recyclerView);
        waitUntil("the cached course", () -> courses.getChildCount() == 1);
        // My cache counts courses, so one course with one finished lesson shows "1个".
        assertEquals("1个", ((TextView) cache.findViewById(R.id.tvCacheCount)).getText().toString());
        assertEquals("英语零基础入门", text(row(courses, 0), R.id.tvClassName));

        row(courses, 0).performClick();
        CacheCompleteActivity course = next(CacheCompleteActivity.class);
        RecyclerView lessons = course.findViewById(R.id.recyclerView);
        waitUntil("the cached lesson", () -> lessons.getChildCount() == 1);
        assertEquals("1.1 打招呼", text(row(lessons, 0), R.id.tvVideoName));
        row(lessons, 0).performClick();
        // The tap only records an intent, so the player is built from it by hand to drive its
        // lifecycle.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<VideoOpenActivity> player = Robolectric.buildActivity(VideoOpenActivity.class, open).setup();
        VideoOpenActivity video = player.get();
        assertEquals(url(111), video.url);
        // The player must open the local cached file, not the server URL.
        assertTrue(video.playerView.jzDataSource.getCurrentUrl().toString().startsWith("file:"));

        // away (查看解析, the background) and back: the lesson goes on, full screen
        player.pause().stop().restart().start().resume();
        // After the round trip the player must be back in full screen and still on the local file.
        assertEquals(Jzvd.SCREEN_FULLSCREEN, video.playerView.screen);
        assertTrue(video.playerView.jzDataSource.getCurrentUrl().toString().startsWith("file:"));
        waitUntil("the lesson to play", () -> {
            // The main looper is paused under Robolectric, and ExoPlayer runs on its own playback
            // looper; both are idled on each poll, or playback never starts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            JZMediaExo media = (JZMediaExo) video.playerView.mediaInterface;
            if (media != null && media.simpleExoPlayer != null) shadowOf(media.simpleExoPlayer.getPlaybackLooper()).idle();
            return video.playerView.isPlaying();
        });
        // The player activity is torn down so the player is released before the next test.
        player.pause().stop().destroy();
    }

    @Test
    public void cachedLessonHasNoCheckboxAndSelectAllCountsTheOthers() {
        loginDemo();
        cacheFirstLesson();
        ClassDownloadActivity activity = openDownload();
        // An already cached lesson shows no checkbox, while the lesson next to it still shows one.
        assertEquals(View.GONE, lesson(activity, 0, 0).findViewById(R.id.radioView).getVisibility());
        assertEquals(View.VISIBLE, lesson(activity, 0, 1).findViewById(R.id.radioView).getVisibility());
        activity.findViewById(R.id.ivCheckAll).performClick();
        // Select all picks only lessons that still show a checkbox, giving 2 here.
        assertEquals("确定缓存(2)", ((TextView) activity.findViewById(R.id.tvStartDownload)).getText().toString());
    }

    @Test
    public void deletingTheLastCachedLessonRemovesTheCourse() {
        loginDemo();
        cacheFirstLesson();
        // The course's cached-lessons screen is opened directly with the course sn as its data.
        CacheCompleteActivity course = launch(CacheCompleteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CacheCompleteActivity.class).putExtra(AppManager.DATA, "GS1001"));
        RecyclerView lessons = course.findViewById(R.id.recyclerView);
        waitUntil("the cached lesson", () -> lessons.getChildCount() == 1);
        row(lessons, 0).findViewById(R.id.ivDelete).performClick();
        waitUntil("the list empty", () -> lessons.getAdapter().getItemCount() == 0);
        assertFalse(ProxyCacheUtils.getVideoFile(url(111)).exists());
        // Removing the course's last cached lesson must also remove its Goods record.
        assertTrue(Goods.select().find(Goods.class).isEmpty());
    }

    @Test
    public void noStorageQueuesNothing() {
        loginDemo();
        // 100 KB free: the lesson's "313KB" does not fit
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 25, 25, 25);
        ClassDownloadActivity small = openDownload();
        lesson(small, 0, 0).performClick();
        small.findViewById(R.id.tvStartDownload).performClick();
        assertEquals("内存不足，终止创建下载任务！", lastToast());
        // The refusal comes before anything is queued, so no VideoMessage record may exist.
        assertTrue(VideoMessage.select().find(VideoMessage.class).isEmpty());

        // Toasts are reset so the next check can only see the toast from the second attempt.
        ShadowToast.reset();
        // Storage that is not mounted must be refused with the same message.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ClassDownloadActivity activity = openDownload();
        lesson(activity, 0, 0).performClick();
        activity.findViewById(R.id.tvStartDownload).performClick();
        assertEquals("内存不足，终止创建下载任务！", lastToast());
        assertTrue(VideoMessage.select().find(VideoMessage.class).isEmpty());
    }

    @Test
    public void courseWithoutChaptersOpensEmpty() {
        loginDemo();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassDownloadActivity.class);
        // Details parsed from JSON holding only a goods sn have no chapters, and the screen must
        // still open.
        intent.putExtra(AppManager.DATA, new Gson().fromJson("{\"data\":{\"goods_sn\":\"GS1001\"}}", HttpClassDetailsBean.class).getD());
        ClassDownloadActivity activity = launch(ClassDownloadActivity.class, intent);
        activity.findViewById(R.id.ivCheckAll).performClick();
        // Select all over no lessons leaves the count at 0.
        assertEquals("确定缓存(0)", ((TextView) activity.findViewById(R.id.tvStartDownload)).getText().toString());
    }

    /** Lets lesson 1.1 download on by some 0.8 s and checks the row's bar stayed where it was. */
    private static void assertBarStays(View row) {
        // The bar's value is read first, then the cache file must grow while the bar stays the
        // same.
        int shown = ((ProgressBar) row.findViewById(R.id.progress)).getProgress();
        File file = ProxyCacheUtils.getVideoFile(url(111));
        long length = file.length();
        // At the rate of 20000 these tests set, 16000 more bytes is the 0.8 s the helper's comment
        // names.
        waitUntil("1.1 to go on", () -> file.length() > length + 16000);
        assertEquals(shown, ((ProgressBar) row.findViewById(R.id.progress)).getProgress());
    }

    @Test
    public void rowsFollowOnlyTheirOwnVideoWhileTheScreenLives() {
        loginDemo();
        // A slower rate keeps 1.1 in progress for the rest of the test.
        StubServer.setMediaRate(20000);
        // 1.2 counts as playing, so it is queued without its download starting
        VideoProxyCacheManager.getInstance().setPlayingUrlMd5(ProxyCacheUtils.computeMD5(url(112)));
        ClassDownloadActivity activity = openDownload();
        lesson(activity, 0, 0).performClick();
        lesson(activity, 0, 1).performClick();
        activity.findViewById(R.id.tvStartDownload).performClick();
        // The playing mark is cleared only after queueing, so 1.2 stays queued but not started.
        VideoProxyCacheManager.getInstance().setPlayingUrlMd5(null);
        // The list screen is built by hand from the started intent so it can be destroyed later in
        // the test.
        ActivityController<NoCacheCompleteActivity> screen = Robolectric.buildActivity(NoCacheCompleteActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        RecyclerView list = screen.get().findViewById(R.id.recyclerView);
        waitUntil("1.1 under way", () -> list.getChildCount() == 2
                && ((ProgressBar) row(list, 0).findViewById(R.id.progress)).getProgress() > 0);

        // the row of 1.1 reused for 1.2 takes no more of 1.1's progress
        RecyclerView.ViewHolder reused = list.findViewHolderForAdapterPosition(0);
        // Binding position 1 into the holder of position 0 stands for recycling; its bar must no
        // longer follow 1.1.
        list.getAdapter().bindViewHolder(reused, 1);
        assertBarStays(reused.itemView);
        // The holder is bound back to 1.1 so that the later checks see the original rows.
        list.getAdapter().bindViewHolder(reused, 0);

        // 1.2's row was bound before 1.2 had any cache: deleting it after it started deletes the file
        File second = ProxyCacheUtils.getVideoFile(url(112));
        // Tapping 1.2's state starts its download, which was never started when its row was bound.
        row(list, 1).findViewById(R.id.ivState).performClick();
        waitUntil("1.2 under way", () -> second.length() > 0);
        row(list, 1).findViewById(R.id.ivDelete).performClick();
        waitUntil("1.2's row gone", () -> list.getChildCount() == 1);
        // Deleting must remove the file even though the row was bound before the file existed.
        assertFalse(second.exists());

        // the closed screen's row takes no more progress
        screen.pause().stop().destroy();
        // After the screen is destroyed, the row must not move with 1.1's download.
        assertBarStays(row(list, 0));
    }
}
