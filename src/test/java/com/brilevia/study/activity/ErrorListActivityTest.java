package com.brilevia.study.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.study.AppTest;
import com.brilevia.study.R;
import com.brilevia.study.fragment.UserFragment;
import com.brilevia.study.fragment.UserFragmentTest;

import org.junit.Test;

import static com.brilevia.study.activity.SubmitJobActivityTest.row;
import static com.brilevia.study.activity.SubmitJobActivityTest.until;
import static org.junit.Assert.assertEquals;

public class ErrorListActivityTest extends AppTest {

    @Test
    public void wrongHomeworkAnswerIsInTheChaptersErrorBook() {
        loginDemo();
        SubmitJobCommitResultActivityTest.submitHomework();
        UserFragment user = UserFragmentTest.userTab(launch(MainActivity.class));
        user.getView().findViewById(R.id.tvErrorList).performClick();
        ErrorListActivity1 courses = next(ErrorListActivity1.class);
        RecyclerView list = courses.findViewById(R.id.recyclerView);
        View course = row(list, 0);
        assertEquals("GS1001", courses.getData().get(0).getGoods_sn());
        course.performClick();

        ErrorListActivity book = next(ErrorListActivity.class);
        ListView chapters = book.findViewById(R.id.listChapter);
        until("the chapters", () -> chapters.getAdapter().getCount() == 2);
        book.findViewById(R.id.tvSelect).performClick();
        chapters.performItemClick(chapters.getAdapter().getView(0, null, chapters), 0, 0);
        RecyclerView lessons = book.findViewById(R.id.recyclerView);
        row(lessons, 0).findViewById(R.id.linearHead).performClick();
        until("the wrong questions", () -> {
            RecyclerView wrong = row(lessons, 0).findViewById(R.id.listView);
            return wrong.getAdapter() != null && wrong.getAdapter().getItemCount() == 1;
        });
        RecyclerView wrong = row(lessons, 0).findViewById(R.id.listView);
        assertEquals("“谢谢”用英语怎么说?", ((TextView) row(wrong, 0).findViewById(R.id.tvClassName)).getText().toString());
    }
}
