/*
 * Follows wrong answers into the error book. Homework and two in-video quizzes are answered wrong
 * through the stub API. The book is then opened from the user tab by way of the course list. The
 * helper picks a chapter, opens its first lesson row and waits for the nested list of wrong
 * questions. The test then plays one question's audio and the analysis video of two chapters in
 * turn.
 */
package com.brilevia.study.activity;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.study.AppTest;
import com.brilevia.study.R;
import com.brilevia.study.fragment.MyClassFragmentTest;
import com.brilevia.study.fragment.UserFragment;
import com.brilevia.study.fragment.UserFragmentTest;
import com.brilevia.study.http.RetrofitManager;
import com.brilevia.study.stub.StubServer;
import com.brilevia.study.utils.Phone;
import com.brilevia.study.view.PlayerView;
import com.brilevia.study.voice.VoiceManager;

import okhttp3.FormBody;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static com.brilevia.study.activity.SubmitJobActivityTest.row;
import static com.brilevia.study.activity.SubmitJobActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ErrorListActivityTest extends AppTest {

    /** The wrong questions of the first lesson of a chapter, its row opened. */
    static RecyclerView wrongOf(ErrorListActivity book, int chapter, int count) {
        ListView chapters = book.findViewById(R.id.listChapter);
        // The chapter is picked from the chapter list after tapping the select view.
        book.findViewById(R.id.tvSelect).performClick();
        // A view from the adapter is passed because the list may not have laid out its children
        // yet.
        chapters.performItemClick(chapters.getAdapter().getView(chapter, null, chapters), chapter, 0);
        RecyclerView lessons = book.findViewById(R.id.recyclerView);
        row(lessons, 0).findViewById(R.id.linearHead).performClick();
        // Wrong questions load asynchronously, so the wait is on the exact expected count.
        until("the wrong questions", () -> {
            RecyclerView wrong = row(lessons, 0).findViewById(R.id.listView);
            return wrong.getAdapter() != null && wrong.getAdapter().getItemCount() == count;
        });
        return row(lessons, 0).findViewById(R.id.listView);
    }

    @Test
    public void wrongHomeworkAnswerIsInTheChaptersErrorBook() {
        loginDemo();
        // The shared homework helper submits the homework with its wrong answer.
        SubmitJobCommitResultActivityTest.submitHomework();
        // in-video quizzes answered wrong: lesson 111's heard word, lesson 121's be-verb
        RetrofitManager.getApiService().commitExam(new FormBody.Builder().add("title_id", "1002").add("answer", "aple").build()).blockingFirst();
        RetrofitManager.getApiService().commitExam(new FormBody.Builder().add("title_id", "1004").add("answer", "is").build()).blockingFirst();
        UserFragment user = UserFragmentTest.userTab(launch(MainActivity.class));
        user.getView().findViewById(R.id.tvErrorList).performClick();
        ErrorListActivity1 courses = next(ErrorListActivity1.class);
        // The course list's title bar must hold exactly one back icon, 24 dp wide.
        assertEquals(1, MyClassFragmentTest.count(courses.findViewById(R.id.titleLayout), R.id.ivBack));
        assertEquals(Phone.dp2px(24), courses.findViewById(R.id.ivBack).getLayoutParams().width);
        RecyclerView list = courses.findViewById(R.id.recyclerView);
        View course = row(list, 0);
        assertEquals("GS1001", courses.getData().get(0).getGoods_sn());
        course.performClick();

        ErrorListActivity book = next(ErrorListActivity.class);
        ListView chapters = book.findViewById(R.id.listChapter);
        // Chapters load asynchronously; the demo course has two.
        until("the chapters", () -> chapters.getAdapter().getCount() == 2);
        RecyclerView wrong = wrongOf(book, 0, 2);
        // The second wrong question of chapter one is the homework question.
        assertEquals("“谢谢”用英语怎么说?", ((TextView) row(wrong, 1).findViewById(R.id.tvClassName)).getText().toString());

        // the heard word's audio plays to its end; a pause or a seek after it does nothing
        String audio = StubServer.baseUrl() + "media/question_1002.wav";
        // A 1000 ms duration lets the shadow player run the clip to its end, so idling 2 s passes
        // the end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(1000, 0));
        row(wrong, 0).findViewById(R.id.layoutVoice).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(VoiceManager.getInstance().isPlayer());
        // Once playback has ended, pause and seek must do nothing.
        VoiceManager.getInstance().pause();
        VoiceManager.getInstance().urlSeek(0);

        // its analysis plays; so does the next chapter's first one, at the same row and place
        PlayerView player = book.findViewById(R.id.playerView);
        row(wrong, 0).performClick();
        assertTrue(player.jzDataSource.getCurrentUrl().toString().endsWith("analysis_1002.wav"));
        // The second chapter holds one wrong question; its row sits at the same place and must
        // switch the same player to its own analysis.
        row(wrongOf(book, 1, 1), 0).performClick();
        assertTrue(player.jzDataSource.getCurrentUrl().toString().endsWith("analysis_1004.wav"));
    }
}
