/*
 * Tests for the study tab of the main screen, which lists the user's bought courses, and for
 * TitleLayout and the black toast helper. open logs in, launches MainActivity and stores it and
 * its course list in fields, which row and drag then read. buy places and marks paid orders on the
 * stub server so that refresh and load-more have more pages to show. The tests cover the progress
 * and expiry shown on a row, paging, the contract button with and without a signed contract, the
 * invite and cache entries, and TitleLayout's sizes, colours and single back and right views.
 */
package com.brilevia.study.fragment;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.study.AppTest;
import com.brilevia.study.R;
import com.brilevia.study.activity.CacheActivity;
import com.brilevia.study.activity.HttpClassDetailsActivity;
import com.brilevia.study.activity.InviteActivity;
import com.brilevia.study.activity.MainActivity;
import com.brilevia.study.activity.WebActivity;
import com.brilevia.study.http.RetrofitManager;
import com.brilevia.study.mvp.m.MyGoodsBeanItem;
import com.brilevia.study.stub.StubServer;
import com.brilevia.study.utils.MyBaseRecyclerAdapter;
import com.brilevia.study.utils.Phone;
import com.brilevia.study.view.TitleLayout;
import com.brilevia.study.view.mToast;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyClassFragmentTest extends AppTest {

    private MainActivity main;
    private RecyclerView list;

    /** The 学习 tab of the main screen, with its first page of courses shown. */
    private void open() {
        loginDemo();
        main = launch(MainActivity.class);
        list = main.findViewById(R.id.recyclerView);
        waitUntil("my courses", () -> list.getChildCount() > 0);
    }

    /**
     * Works only for positions that currently have a laid-out view holder.
     */
    private View row(int i) {
        return list.findViewHolderForAdapterPosition(i).itemView;
    }


    /** Buys n more courses (ids 2 ..) through the server's own order call and a paid mark. */
    private void buy(int n) {
        // Ids run from 2 to n + 1. With buy(11) that is ids 2 to 12, and together with the demo
        // user's existing GS1001 course that makes 12: a first page of 10 and then 2 more.
        for (int id = 2; id < 2 + n; id++) {
            RetrofitManager.getApiService().getPayMessage(id).blockingFirst();
            StubServer.markPaid(StubServer.lastOrderSn());
        }
    }

    /** Pull-to-refresh or load-more as the list's gestures start them, until the list holds n. */
    private void drag(boolean refresh, int n) {
        SmartRefreshLayout srl = main.findViewById(R.id.srl);
        // These are the same calls that the list's pull and load-more gestures start.
        if (refresh) srl.autoRefresh(); else srl.autoLoadMore();
        waitUntil(n + " courses", () -> {
            // The clock is advanced by 100 ms per poll so that the layout's animations and delayed
            // callbacks run.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getAdapter().getItemCount() == n;
        });
    }

    /**
     * Searches depth first and returns the first TextView whose text equals the given string, or
     * null when none does; contentEquals also compares text that is not a plain String.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void showsTheBoughtCourseWithProgressAndExpiry() {
        loginDemo();
        // Progress is recorded before the screen opens, so the first load already shows 1 of 3.
        RetrofitManager.getApiService().commitPlaySchedule(11, "GS1001", 111, 20).blockingFirst();
        open();
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(0);
        assertEquals("英语零基础入门", text(row, R.id.tvClassName));
        assertEquals("到期时间:2033-12-29", text(row, R.id.tvExpire));
        // The row's text and its bar agree: a max of 3 and a progress of 1.
        assertEquals("1/3", text(row, R.id.tvProgress));
        ProgressBar bar = row.findViewById(R.id.progressBar);
        assertEquals(3, bar.getMax());
        assertEquals(1, bar.getProgress());

        // Both the whole row and its tvOpenDetails view open the course details, with IS_MY set.
        row.performClick();
        HttpClassDetailsActivity details = next(HttpClassDetailsActivity.class);
        assertEquals("GS1001", details.getIntent().getStringExtra("data"));
        assertTrue(details.getIntent().getBooleanExtra(HttpClassDetailsActivity.IS_MY, false));
        row.findViewById(R.id.tvOpenDetails).performClick();
        next(HttpClassDetailsActivity.class);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void refreshShowsNewCoursesAndLoadMoreTheNextPage() {
        open();
        buy(11);
        // After refreshing, the newest bought course comes first.
        drag(true, 10);
        assertEquals("英语考试冲刺", text(row(0), R.id.tvClassName));
        int[] inserted = new int[2];
        // The observer records the range of the next insertion; 10 and 2 show that load-more
        // appended two rows after the ten instead of replacing the list.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] = start;
                inserted[1] = count;
            }
        });
        drag(false, 12);
        assertArrayEquals(new int[]{10, 2}, inserted);
        MyBaseRecyclerAdapter<MyGoodsBeanItem> adapter = (MyBaseRecyclerAdapter<MyGoodsBeanItem>) list.getAdapter();
        // The demo's original course GS1001 ends up last, at index 11.
        assertEquals("GS1001", adapter.getItem(11).getGoods_sn());
    }

    @Test
    public void anUnsignedContractOpensTheCourseAndASignedOneOpens() {
        open();
        row(0).findViewById(R.id.tvOpenContract).performClick();
        // Whether the course or the contract opens depends on a server answer, so the test waits
        // for whichever activity starts.
        waitUntil("the answer", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("GS1001", next(HttpClassDetailsActivity.class).getIntent().getStringExtra("data"));

        // After the demo contract is signed, the same button opens the contract page in a
        // WebActivity.
        signDemoContract();
        row(0).findViewById(R.id.tvOpenContract).performClick();
        waitUntil("the contract", () -> shadowOf(main).peekNextStartedActivity() != null);
        WebActivity web = next(WebActivity.class);
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(StubServer.baseUrl() + "contract/BL202401010001.html", url);
    }

    @Test
    public void inviteSharesAndMyCacheOpens() {
        open();
        main.findViewById(R.id.tvOpenInvite).performClick();
        InviteActivity invite = next(InviteActivity.class);
        // The main looper is idled between the two taps; the invite bitmap must have a non-zero
        // width once transmit is tapped.
        invite.findViewById(R.id.btInvite).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        invite.findViewById(R.id.btTransmit).performClick();
        assertTrue(invite.getInviteBitmap().getWidth() > 0);

        // The cache entry is found by its text inside the title bar and clicked.
        withText(main.findViewById(R.id.titleLayout), "我的缓存").performClick();
        next(CacheActivity.class);
    }

    /** How many direct children of the bar carry the id. */
    public static int count(ViewGroup bar, int id) {
        // Only direct children are counted, so a duplicate nested deeper would not be seen.
        int n = 0;
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i).getId() == id) n++;
        }
        return n;
    }

    @Test
    public void titleBarTakesXmlSizesAsPixelsAndKeepsOneBackAndRightView() {
        // The bar is built from an attribute set so that its dp and sp values go through the XML
        // path.
        TitleLayout bar = new TitleLayout(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.backSize, "30dp").addAttribute(R.attr.rightSize, "30dp")
                .addAttribute(R.attr.rightText, "编辑").addAttribute(R.attr.titleSize, "18sp")
                .addAttribute(R.attr.titleStr, "标题").build());
        assertEquals(Phone.dp2px(30), bar.findViewById(R.id.ivBack).getLayoutParams().width);
        assertEquals(Phone.dp2px(30), bar.findViewById(TitleLayout.ivRightId).getLayoutParams().height);
        // At a font scale of 1, sp and dp give the same pixels, so the title size is compared to
        // dp2px(18) within 1 pixel.
        assertEquals(Phone.dp2px(18), ((TextView) bar.findViewById(R.id.tvTitle)).getTextSize(), 1f);
        // Calling setRight and setAddBack after construction must reuse the existing back and
        // right views, leaving exactly one of each at its original size.
        bar.setRight("保存", v -> { });
        bar.setAddBack(true);
        assertEquals(1, count(bar, TitleLayout.ivRightId));
        assertEquals(1, count(bar, R.id.ivBack));
        assertEquals(Phone.dp2px(30), bar.findViewById(R.id.ivBack).getLayoutParams().width);

        TitleLayout icon = new TitleLayout(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rightImage, "@mipmap/icon_back3").build());
        // With a right image given in XML, setRight with text makes the view under ivRightId show
        // that text.
        icon.setRight("完成");
        assertEquals("完成", text(icon, TitleLayout.ivRightId));

        TitleLayout code = new TitleLayout(RuntimeEnvironment.getApplication());
        code.setTitle("标题");
        // A bar created without attributes shows its title in #333333.
        assertEquals(Color.parseColor("#333333"), ((TextView) code.findViewById(R.id.tvTitle)).getCurrentTextColor());

        // blackMakeText takes a view as well as the text, and its message is read back as the last
        // toast.
        mToast.blackMakeText("已保存", bar);
        assertEquals("已保存", lastToast());
    }
}
