/*
 * Tests for the course catalogue tab of the main screen. open logs in, taps the tab and keeps the
 * HttpClassFragment once it has its three category tabs. page selects a category, and rows polls
 * on the main looper's clock until the current page's list holds n items, has laid out rows and
 * its refresh layout is idle. The tests cover opening a system course, paging a category with 10
 * rows and then 2 more and then an empty page, a refresh that starts paging over, and opening a
 * category course.
 */
package com.brilevia.study.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.study.AppTest;
import com.brilevia.study.R;
import com.brilevia.study.activity.HttpClassDetailsActivity;
import com.brilevia.study.activity.MainActivity;
import com.brilevia.study.activity.SystemClassDetailsActivity;
import com.brilevia.study.mvp.m.SystemClassListItemBean;
import com.brilevia.study.utils.AppManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HttpClassFragmentTest extends AppTest {

    /**
     * This field is set by open and used by every helper below.
     */
    private HttpClassFragment catalogue;

    /** The 课程 tab of the main screen with its category tabs loaded. */
    private void open() {
        loginDemo();
        MainActivity main = launch(MainActivity.class);
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.bottomTabBar)).getChildAt(2)).getChildAt(1).performClick();
        waitUntil("the catalogue", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // The fragment is looked up on each poll, because it may not exist when the tap
                // returns.
                if (f instanceof HttpClassFragment) catalogue = (HttpClassFragment) f;
            }
            return catalogue != null && catalogue.tab.getTabCount() == 3;
        });
    }

    /** Selects the tab and waits until its list shows n rows. */
    private RecyclerView page(int index, int n) {
        catalogue.tab.getTabAt(index).select();
        return rows(n);
    }

    private RecyclerView rows(int n) {
        // A one-element array lets the lambda hand the found list back to the caller.
        RecyclerView[] list = new RecyclerView[1];
        waitUntil(n + " rows", () -> {
            // Each poll advances the clock by 100 ms so that delayed posts and the refresh
            // layout's animations can finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // android:switcher:<pager id>:<position> is the tag that FragmentPagerAdapter gives
            // its pages, so this finds the fragment on the current page.
            Fragment f = catalogue.getChildFragmentManager().findFragmentByTag(
                    "android:switcher:" + R.id.viewPage + ":" + catalogue.viewPage.getCurrentItem());
            list[0] = f.getView().findViewById(R.id.recyclerView);
            // Item count alone is not enough: rows must be laid out for
            // findViewHolderForAdapterPosition, and the layout must have left its refreshing or
            // loading state.
            return list[0].getAdapter().getItemCount() == n && list[0].getChildCount() > 0
                    && srl(list[0]).getState() == RefreshState.None;
        });
        return list[0];
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvTitle)).getText().toString();
    }

    private static SmartRefreshLayout srl(RecyclerView list) {
        // The list's direct parent is assumed to be its SmartRefreshLayout.
        return (SmartRefreshLayout) list.getParent();
    }

    @Test
    public void systemCoursesOpenTheirDetails() {
        open();
        assertEquals("系统课", catalogue.tab.getTabAt(0).getText());
        assertEquals("英语", catalogue.tab.getTabAt(1).getText());
        assertEquals("日语", catalogue.tab.getTabAt(2).getText());
        // No tab is selected here; the first tab's list shows the two system courses.
        RecyclerView list = rows(2);
        assertEquals("英语系统课(一年)", title(list, 0));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SystemClassDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The second system course's item, with id 102, is passed as a parcelable under
        // AppManager.DATA.
        assertEquals(102, ((SystemClassListItemBean.SystemClassListItemData) intent.getParcelableExtra(AppManager.DATA)).getId());
    }

    @Test
    public void aCategoryPagesRefreshesAndOpensACourse() {
        open();
        // The first page of the English category holds 10 courses.
        RecyclerView list = page(1, 10);
        assertEquals("英语零基础入门", title(list, 0));
        // Loading more appends the second page, which has 2 courses, for a total of 12.
        srl(list).autoLoadMore();
        list = rows(12);
        SmartRefreshLayout srl = srl(list);
        // autoLoadMore returns true when it starts a load. The wait below then needs the state to
        // leave None and come back, with the count still at 12, which means the third page was
        // empty.
        assertTrue(srl.autoLoadMore());
        boolean[] loading = new boolean[1];
        waitUntil("the empty page", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The |= keeps a brief non-None state seen in any poll, so a quick load is not missed.
            loading[0] |= srl.getState() != RefreshState.None;
            return loading[0] && srl.getState() == RefreshState.None;
        });
        assertEquals(12, list.getAdapter().getItemCount());
        // Refreshing goes back to the first 10.
        srl(list).autoRefresh();
        list = rows(10);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HttpClassDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // Category courses pass their goods number as a string extra, not the parcelable that
        // system courses pass.
        assertEquals("GS1003", intent.getStringExtra(AppManager.DATA));
        // after a refresh, load more asks for page 2 again
        srl(list).autoLoadMore();
        // The list is scrolled to the last row so that row 11 has a view holder whose title can be
        // read.
        rows(12).scrollToPosition(11);
        assertEquals("英语考试冲刺", title(rows(12), 11));

        // The Japanese category has two courses.
        assertEquals("日语N5", title(page(2, 2), 1));
    }
}
