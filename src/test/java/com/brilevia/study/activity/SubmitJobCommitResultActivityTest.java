/*
 * Robolectric tests for the screen that shows a submitted homework's answers. Before each test the
 * demo user logs in and sends lesson 111's homework to the stub server. openResult then reaches
 * the result screen through the course's homework list and waits until all eight answers are
 * loaded. The tests check the rows against what was sent, the page count of the picture viewer,
 * the teacher-message flow (including the empty-message refusal and the message's return when the
 * screen is opened again), and the size of the album engine's scaled copy.
 */
package com.brilevia.study.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.study.AppTest;
import com.brilevia.study.R;
import com.brilevia.study.fragment.PhotoFragment;
import com.brilevia.study.http.RetrofitManager;
import com.brilevia.study.stub.StubServer;
import com.brilevia.study.view.ImageBrowse;
import com.huantansheng.easyphotos.builder.AlbumBuilder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static com.brilevia.study.activity.SubmitJobActivityTest.row;
import static com.brilevia.study.activity.SubmitJobActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SubmitJobCommitResultActivityTest extends AppTest {

    /** Lesson 111's homework as the app sends it, the choice question answered wrong with A. */
    static void submitHomework() {
        // Both requests block on their first emission, so the submission is on the server before
        // any screen is opened.
        RetrofitManager.getApiService().commitSchool(111).blockingFirst();
        // There are eight answers, one for each title id from 2001 to 2008, which is why
        // openResult waits for eight items. The voice and picture answers are relative paths.
        String json = "{\"ans\":[{\"title_id\":2001,\"answer\":\"A\"},{\"title_id\":2002,\"answer\":\"A,C\"},"
                + "{\"title_id\":2003,\"answer\":\"morning\"},{\"title_id\":2004,\"answer\":\"I am Tom.\"},"
                + "{\"title_id\":2005,\"answer\":\"voice/2005.amr\"},{\"title_id\":2006,\"answer\":\"B\"},"
                + "{\"title_id\":2007,\"answer\":\"hello\"},{\"title_id\":2008,\"answer\":\"pic/2008.png\"}]}";
        // The trailing 1, 11, 111 are the same three values that getLeave uses in the message
        // test, so that test reads messages for this same homework.
        RetrofitManager.getApiService().commitSubmitJob(RequestBody.create(MediaType.parse("application/json"), json), 1, 11, 111)
                .blockingFirst();
    }

    /** 查看 of lesson 111, from the course's homework list. */
    private SubmitJobCommitResultActivity openResult() {
        // Checking the label first means a homework list without the expected button fails here,
        // before any result screen is involved.
        TextView button = SubmitJobActivityTest.lessonButton(SubmitJobActivityTest.openSchool(), 0, 0);
        assertEquals("查看", button.getText().toString());
        button.performClick();
        SubmitJobCommitResultActivity result = next(SubmitJobCommitResultActivity.class);
        // Eight is the number of answers that submitHomework sends.
        until("the answers", () -> result.getData().size() == 8);
        return result;
    }

    /**
     * Runs before every test, so each test starts logged in and with the homework freshly
     * submitted.
     */
    @Before
    public void submitted() {
        loginDemo();
        submitHomework();
    }

    @Test
    public void showsTheAnswersWithTheRightOnes() {
        SubmitJobCommitResultActivity result = openResult();
        RecyclerView list = result.findViewById(R.id.recyclerView);
        View choice = row(list, 0);
        // Row 0 is question 2001, answered A. The row shows the correct answer B, while getData
        // still holds the submitted A.
        assertEquals("正确答案:B", ((TextView) choice.findViewById(R.id.tvAnswer)).getText().toString());
        assertEquals("A", result.getData().get(0).getAnswer());
        // Row 2 is question 2003, and its answer text is shown in the editContent view.
        assertEquals("morning", ((TextView) row(list, 2).findViewById(R.id.editContent)).getText().toString());
        // Answer 2005 was sent as voice/2005.amr and comes back with a storage prefix, so only the
        // ending is compared.
        assertTrue(result.getData().get(4).getAnswer().endsWith("/cos/study-1250000000/voice/2005.amr"));

        // the question's second picture opens full screen
        View pictures = row(list, 7);
        // Row 7 is picture question 2008, whose nested recyclerViewTitle lists its pictures.
        // Tapping position 1 opens the viewer on the second of two pictures, which gives 2/2.
        row(pictures.findViewById(R.id.recyclerViewTitle), 1).performClick();
        ImageBrowseActivity viewer = next(ImageBrowseActivity.class);
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tvTitle)).getText().toString());
        // The viewer's first fragment is cast to PhotoFragment; isAdded shows that it was attached
        // to the viewer.
        PhotoFragment photo = (PhotoFragment) viewer.getSupportFragmentManager().getFragments().get(0);
        assertTrue(photo.isAdded());
    }

    @Test
    public void messageIsSentAndEmptyOneRefused() {
        SubmitJobCommitResultActivity result = openResult();
        // Idling the main looper lets the message input appear before commit is pressed.
        result.findViewById(R.id.btOpenLeave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With nothing typed, the commit is refused by a toast, and getLeave then still returns a
        // null d, showing that nothing reached the server.
        result.findViewById(R.id.btCommit).performClick();
        assertEquals("留言不能为空!", lastToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(RetrofitManager.getApiService().getLeave(1, 11, 111).blockingFirst().getD());

        // The text field sits inside the editContent view, so it is looked up in two steps.
        EditText input = result.findViewById(R.id.editContent).findViewById(R.id.mlet_input);
        input.setText("老师,第三题我不太确定。");
        result.findViewById(R.id.btCommit).performClick();
        // The commit is asynchronous, so the test polls until the success toast appears.
        until("the message", () -> "提交成功".equals(lastToast()));
        TextView mine = result.findViewById(R.id.tvMyLeave);
        assertEquals("老师,第三题我不太确定。", mine.getText().toString());
        assertEquals(View.VISIBLE, mine.getVisibility());

        // the server keeps it: the screen opened again shows it
        SubmitJobCommitResultActivity again = openResult();
        until("the kept message", () -> "老师,第三题我不太确定。".equals(((TextView) again.findViewById(R.id.tvMyLeave)).getText().toString()));
    }

    @Test
    public void fillAnswerAndPicturesOfALargerQuestionShowWhatWasGiven() {
        SubmitJobCommitResultActivity result = openResult();
        RecyclerView list = result.findViewById(R.id.recyclerView);
        // a word question of the fill-in class, and the picture question with five pictures
        ReflectionHelpers.setField(result.getData().get(2), "title_class", "fill");
        List<String> titles = result.getData().get(7).getTitles();
        // The picture question had two pictures, and three more URLs make five;
        // notifyDataSetChanged rebinds the rows with the longer list.
        for (String name : new String[]{"c", "d", "e"}) titles.add(StubServer.baseUrl() + "img/homework_2008" + name + ".png");
        list.getAdapter().notifyDataSetChanged();
        assertEquals("morning", text(row(list, 2), R.id.editContent));
        // Tapping position 3 of five opens the viewer at 4/5.
        row(row(list, 7).findViewById(R.id.recyclerViewTitle), 3).performClick();
        ImageBrowseActivity viewer = next(ImageBrowseActivity.class);
        assertEquals("4/5", ((TextView) viewer.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void albumGetsACopyOfAPictureAtTheSmallestSize() throws Exception {
        String url = StubServer.baseUrl() + "img/homework_2008a.png";
        // The viewer is launched with a one-URL data list, which is the extra it reads its
        // pictures from.
        ImageBrowseActivity viewer = launch(ImageBrowseActivity.class, new Intent().putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(url))));
        ImageBrowse.openSelect(1);
        // the album asks the engine for a copy of a picture at a size of 1
        File picture = new File(viewer.getExternalCacheDir(), "page.png");
        // The picture is downloaded with a plain OkHttpClient into the external cache so the
        // engine can be given a file Uri.
        Files.write(picture.toPath(), new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes());
        // Asking for a 1 by 1 copy must give a bitmap one pixel wide.
        assertEquals(1, AlbumBuilder.imageEngine.getCacheBitmap(viewer, Uri.fromFile(picture), 1, 1).getWidth());
    }
}
