/*
 * Walks the homework flow of course GS1001 from its details screen through the chapter list to
 * SubmitJobActivity, answering its eight questions of different kinds and checking what the server
 * stored. openSchool and lessonButton reach a lesson's homework button; row forces a RecyclerView
 * to measure and lay out until a position has a holder; type, pick and record act on one question
 * row; until advances the main looper in 50 ms steps while it waits. The @Before step logs in,
 * marks lesson 111 as learned through the API and grants RECORD_AUDIO, so every test starts with
 * that lesson's homework unlocked.
 */
package com.brilevia.study.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.study.AppTest;
import com.brilevia.study.R;
import com.brilevia.study.http.RetrofitManager;
import com.brilevia.study.mvp.m.VideoMessageBean;
import com.brilevia.study.mvp.m.VideoTitle;
import com.brilevia.study.utils.MyBaseRecyclerAdapter;
import com.brilevia.study.video.MediaRecorderManager;
import com.brilevia.study.voice.VoiceManager;
import com.brilevia.study.window.MediaRecordWindow;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.tencent.cos.xml.CosXmlService;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SubmitJobActivityTest extends AppTest {

    @Before
    public void lessonLearned() {
        loginDemo();
        // lesson 111 watched to its end: its homework is unlocked
        RetrofitManager.getApiService().commitSchool(111).blockingFirst();
        // Granted up front so the recording steps can start the recorder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /** The homework list of GS1001, opened from the course's details. */
    static RecyclerView openSchool() {
        // The course id travels as the data extra, with IS_MY set.
        HttpClassDetailsActivity details = launch(HttpClassDetailsActivity.class,
                new Intent().putExtra("data", "GS1001").putExtra(HttpClassDetailsActivity.IS_MY, true));
        details.findViewById(R.id.btHomework).performClick();
        // next returns the started CommitSchoolActivity, whose listView holds the chapters.
        return next(CommitSchoolActivity.class).findViewById(R.id.listView);
    }

    /** The homework button of a lesson of the open chapter. */
    static TextView lessonButton(RecyclerView chapters, int chapter, int lesson) {
        // Each chapter row nests its lessons in its own listView; both levels go through row so
        // each one is laid out before it is read.
        return row(row(chapters, chapter).findViewById(R.id.listView), lesson).findViewById(R.id.btCommit);
    }

    /** 提交作业 of lesson 111. */
    static SubmitJobActivity openHomework() {
        lessonButton(openSchool(), 0, 0).performClick();
        SubmitJobActivity job = next(SubmitJobActivity.class);
        // The questions load asynchronously; eight is the count lesson 111's homework is expected
        // to have.
        until("the questions", () -> job.getData().size() == 8);
        return job;
    }

    /** Waits as waitUntil does, letting the clock run too (the refresh layout animates its start). */
    static void until(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            // Advancing the clock on each poll lets animations and delayed posts run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    static View row(RecyclerView list, int position) {
        // scrollToPosition only records the target; the holder appears after a later measure and
        // layout.
        list.scrollToPosition(position);
        until("row " + position, () -> {
            // An exact 720 px width and at most 1440 px of height give the list a screen-like
            // size, so rows near the target get bound.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void type(View row, String text) {
        View field = row.findViewById(R.id.editContent);
        // Some rows put a plain EditText at editContent; others wrap one whose inner field is
        // mlet_input.
        EditText edit = field instanceof EditText ? (EditText) field : field.findViewById(R.id.mlet_input);
        // Focus is taken and then dropped around setText, as a user's edit would.
        edit.requestFocus();
        edit.setText(text);
        edit.clearFocus();
    }

    static void record(View row) throws IOException {
        row.findViewById(R.id.layoutAddVoice).performClick();
        // The newest popup is the recorder window the tap just opened.
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        window.findViewById(R.id.layoutStart).performClick();
        // the microphone's part: the recorder writes its file
        Files.write(Paths.get(MediaRecorderManager.getInstance().getCurrentPath()), "#!AMR\n".getBytes());
        window.findViewById(R.id.tvComplete).performClick();
    }

    /** Taps an option of a choice question. */
    static void pick(View question, int which) {
        // Options are rows of the question's inner recyclerView, so which is the option index, 0
        // being the first.
        row(question.findViewById(R.id.recyclerView), which).performClick();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void answersEveryKindAndSubmits() throws IOException {
        SubmitJobActivity job = openHomework();
        RecyclerView list = job.findViewById(R.id.recyclerView);
        // Question 1 gets its second option; question 2 gets the first and third, which the final
        // checks expect stored as B and A,C.
        pick(row(list, 0), 1);
        pick(row(list, 1), 0);
        pick(row(list, 1), 2);
        type(row(list, 2), "morning");
        type(row(list, 3), "I am Tom. I like English.");
        View voice = row(list, 4);

        // the question's audio plays through VoiceManager (the device's part: the file lasts 2 s)
        String audio = job.getData().get(5).getHttp_title();
        // The shadow player can only play sources registered with a MediaInfo: here 2000 ms long
        // with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(2000, 0));
        row(list, 5).findViewById(R.id.layoutVoice).performClick();
        // Playing after 500 ms; two seconds more pass the 2000 ms length, so playback has ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(VoiceManager.getInstance().isPlayer());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(VoiceManager.getInstance().isPlayer());
        pick(row(list, 5), 1);
        type(row(list, 6), "hello");

        row(row(list, 7).findViewById(R.id.recyclerViewFill), 0).performClick();
        // The picture slot starts EasyPhotos for a result; the intent is kept so it can be
        // answered.
        Intent album = shadowOf(job).getNextStartedActivityForResult().intent;
        assertEquals("com.huantansheng.easyphotos.ui.EasyPhotosActivity", album.getComponent().getClassName());
        ArrayList<Photo> picked = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            File picture = new File(job.getCacheDir(), "page" + i + ".png");
            // Each file ends in a different byte, so the kept picture can later be matched byte
            // for byte with what the server stored.
            Files.write(picture.toPath(), new byte[]{1, 2, (byte) i});
            picked.add(new Photo(picture.getPath(), null));
        }
        // The picked list goes back under the extra keyOfEasyPhotosResult.
        shadowOf(job).receiveResult(album, android.app.Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", picked));
        // recorded while the pictures upload: their addresses still go to the picture question
        record(voice);
        RecyclerView fill = row(list, 7).findViewById(R.id.recyclerViewFill);
        // The grid reaches four items once the three uploads land.
        until("the uploads", () -> fill.getAdapter().getItemCount() == 4);
        // Three uploaded addresses, joined by commas.
        assertEquals(3, job.getData().get(7).getAnswer().split(",").length);
        // × on two pictures, the second tapped before the grid is bound again: the third one stays
        MyBaseRecyclerAdapter<String> pictures = (MyBaseRecyclerAdapter<String>) fill.getAdapter();
        // Item 2 is the third picture; removing item 0 twice drops the first two, leaving it at
        // index 0.
        String kept = pictures.getItem(2);
        row(fill, 0).findViewById(R.id.ivRemove).performClick();
        row(fill, 0).findViewById(R.id.ivRemove).performClick();
        assertEquals(kept, pictures.getItem(0));
        until("the voice upload", () -> job.getData().get(4).getAnswer() != null);

        job.findViewById(R.id.viewCommit).performClick();
        until("the submission", () -> "提交成功".equals(lastToast()));
        next(SubmitJobCommitResultActivity.class);
        // Reads the stored submission back; the returned list follows question order.
        List<VideoTitle> answers = RetrofitManager.getApiService().getExamTitleList(5111, 2, 1).blockingFirst().getD();
        assertEquals("B", answers.get(0).getAnswer());
        assertEquals("A,C", answers.get(1).getAnswer());
        // Uploads are stored under the local COS endpoint on port 8090.
        assertTrue(answers.get(4).getAnswer().startsWith("http://127.0.0.1:8090/cos/"));
        // Only the kept picture remains after the two removals, and its stored bytes must equal
        // the local file's.
        assertEquals(1, answers.get(7).getAns().length);
        byte[] stored = new OkHttpClient().newCall(new Request.Builder().url(answers.get(7).getAns()[0]).build())
                .execute().body().bytes();
        assertArrayEquals(Files.readAllBytes(Paths.get(kept)), stored);
    }

    @Test
    public void unansweredQuestionBlocksTheSubmission() throws IOException {
        SubmitJobActivity job = openHomework();
        RecyclerView list = job.findViewById(R.id.recyclerView);
        pick(row(list, 0), 1);
        type(row(list, 2), "morning");
        job.findViewById(R.id.viewCommit).performClick();
        // Only questions one and three were answered, so the second is reported first.
        assertEquals("第二题未回答,无法提交", lastToast());
        // After a second's wait the first answer on the server must still be empty: the blocked
        // submit sent nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(RetrofitManager.getApiService().getExamTitleList(5111, 2, 1).blockingFirst().getD().get(0).getAnswer());

        // a recording whose upload fails is not shown as kept, and the user is told
        pick(row(list, 1), 0);
        type(row(list, 3), "I am Tom.");
        // The COS endpoint on port 1 makes the upload fail; finally clears the property so later
        // uploads use the default.
        System.setProperty(CosXmlService.ENDPOINT_PROPERTY, "http://127.0.0.1:1");
        try {
            record(row(list, 4));
            until("the failed upload", () -> "录音上传失败".equals(lastToast()));
        } finally {
            System.clearProperty(CosXmlService.ENDPOINT_PROPERTY);
        }
        // After a failed upload the voice layout stays hidden and the question keeps no answer.
        assertEquals(View.GONE, row(list, 4).findViewById(R.id.layoutVoice).getVisibility());
        assertNull(job.getData().get(4).getAnswer());

        // a recording removed after its upload leaves its question unanswered
        record(row(list, 4));
        until("the voice upload", () -> job.getData().get(4).getAnswer() != null);
        // Removing a recording that was already uploaded must clear its answer too.
        row(list, 4).findViewById(R.id.ivRemove).performClick();
        assertEquals(View.GONE, row(list, 4).findViewById(R.id.layoutVoice).getVisibility());
        job.findViewById(R.id.viewCommit).performClick();
        // The fifth question, the voice one, is now the unanswered one.
        assertEquals("第五题未回答,无法提交", lastToast());
    }

    @Test
    public void recordingCountsDownOnceAndIsStoppedBeforeItIsHandedOn() throws Exception {
        SubmitJobActivity job = openHomework();
        // recorder is static, hence get(null); the listener records its value at the moment
        // completion is reported.
        Field recorder = MediaRecorderManager.class.getDeclaredField("recorder");
        recorder.setAccessible(true);
        // An array so the lambda can write to it; "not called" tells a missing call apart from a
        // null recorder.
        Object[] atComplete = {"not called"};
        MediaRecordWindow window = new MediaRecordWindow(job).setOnRecordCompleteListener(path -> {
            try {
                atComplete[0] = recorder.get(null);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
        window.show();
        View view = window.getContentView();
        view.findViewById(R.id.layoutStart).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Timer text after two seconds of the first take.
        String first = text(view, R.id.tvDate);
        // 重录 while recording, then start again: it counts down as the first start did
        view.findViewById(R.id.tvRelease).performClick();
        view.findViewById(R.id.layoutStart).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The same text after two seconds of the second take shows the restart counts down once,
        // not twice as fast.
        assertEquals(first, text(view, R.id.tvDate));
        view.findViewById(R.id.tvComplete).performClick();
        // null means the recorder was stopped and released before the listener got the path.
        assertNull(atComplete[0]);
    }

    @Test
    public void imageQuestionBrowsesTheTappedPictureAndFillInTakesText() throws Exception {
        SubmitJobActivity job = openHomework();
        RecyclerView list = job.findViewById(R.id.recyclerView);
        Field titles = VideoTitle.class.getDeclaredField("titles");
        titles.setAccessible(true);
        // titles is set reflectively to three image paths, then the row is rebound.
        titles.set(job.getData().get(7), new ArrayList<>(Arrays.asList(
                "/img/homework_2008a.png", "/img/homework_2008b.png", "/img/homework_2008c.png")));
        list.getAdapter().notifyItemChanged(7);
        // three pictures are laid out as two, a blank, then the third
        row(row(list, 7).findViewById(R.id.recyclerViewTitle), 3).performClick();
        Intent browse = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("/img/homework_2008c.png", browse.getStringArrayListExtra("data").get(browse.getIntExtra(ImageBrowseActivity.INDEX, -1)));
        // five pictures have no blank: the fourth opens the fourth
        titles.set(job.getData().get(7), new ArrayList<>(Arrays.asList("/img/a.png", "/img/b.png", "/img/c.png", "/img/d.png", "/img/e.png")));
        list.getAdapter().notifyItemChanged(7);
        row(row(list, 7).findViewById(R.id.recyclerViewTitle), 3).performClick();
        browse = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // With five pictures, position 3 maps straight to index 3.
        assertEquals(3, browse.getIntExtra(ImageBrowseActivity.INDEX, -1));
        // a word question of the fill-in class takes typed text
        ReflectionHelpers.setField(job.getData().get(2), "title_class", "fill");
        list.getAdapter().notifyItemChanged(2);
        assertNotNull(row(list, 2).findViewById(R.id.editContent));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void submittedLessonOffersItsResult() {
        RecyclerView chapters = openSchool();
        lessonButton(chapters, 0, 0).performClick();
        next(SubmitJobActivity.class);
        RecyclerView lessons = row(chapters, 0).findViewById(R.id.listView);
        ((CommitSchoolActivity) chapters.getContext()).loadSucceed(((MyBaseRecyclerAdapter<VideoMessageBean>) lessons.getAdapter()).getItem(0));
        // The lesson's button then offers its result.
        assertEquals("查看", lessonButton(chapters, 0, 0).getText().toString());
    }

    @Test
    public void lessonsWithoutHomeworkOrNotLearnedOpenNothing() {
        RecyclerView chapters = openSchool();
        assertEquals("待提交", lessonButton(chapters, 0, 0).getText().toString());
        TextView none = lessonButton(chapters, 0, 1);
        assertEquals("无作业", none.getText().toString());
        none.performClick();
        // Tapping chapter 1's name opens it, so its lessons get bound.
        row(chapters, 1).findViewById(R.id.tvName).performClick();
        TextView locked = lessonButton(chapters, 1, 0);
        assertEquals("待解锁", locked.getText().toString());
        locked.performClick();
        // None of the taps may start an activity; openSchool's own intent was already taken by
        // next.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
