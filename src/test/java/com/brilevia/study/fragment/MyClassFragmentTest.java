package com.brilevia.study.fragment;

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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.time.Duration;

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

    private View row(int i) {
        return list.findViewHolderForAdapterPosition(i).itemView;
    }


    /** Buys n more courses (ids 2 ..) through the server's own order call and a paid mark. */
    private void buy(int n) {
        for (int id = 2; id < 2 + n; id++) {
            RetrofitManager.getApiService().getPayMessage(id).blockingFirst();
            StubServer.markPaid(StubServer.lastOrderSn());
        }
    }

    /** Pull-to-refresh or load-more as the list's gestures start them, until the list holds n. */
    private void drag(boolean refresh, int n) {
        SmartRefreshLayout srl = main.findViewById(R.id.srl);
        if (refresh) srl.autoRefresh(); else srl.autoLoadMore();
        waitUntil(n + " courses", () -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getAdapter().getItemCount() == n;
        });
    }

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
        RetrofitManager.getApiService().commitPlaySchedule(11, "GS1001", 111, 20).blockingFirst();
        open();
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(0);
        assertEquals("英语零基础入门", text(row, R.id.tvClassName));
        assertEquals("到期时间:2033-12-29", text(row, R.id.tvExpire));
        assertEquals("1/3", text(row, R.id.tvProgress));
        ProgressBar bar = row.findViewById(R.id.progressBar);
        assertEquals(3, bar.getMax());
        assertEquals(1, bar.getProgress());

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
        drag(true, 10);
        assertEquals("英语考试冲刺", text(row(0), R.id.tvClassName));
        drag(false, 12);
        MyBaseRecyclerAdapter<MyGoodsBeanItem> adapter = (MyBaseRecyclerAdapter<MyGoodsBeanItem>) list.getAdapter();
        assertEquals("GS1001", adapter.getItem(11).getGoods_sn());
    }

    @Test
    public void anUnsignedContractOpensTheCourseAndASignedOneOpens() {
        open();
        row(0).findViewById(R.id.tvOpenContract).performClick();
        waitUntil("the answer", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("GS1001", next(HttpClassDetailsActivity.class).getIntent().getStringExtra("data"));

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
        invite.findViewById(R.id.btInvite).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        invite.findViewById(R.id.btTransmit).performClick();
        assertTrue(invite.getInviteBitmap().getWidth() > 0);

        withText(main.findViewById(R.id.titleLayout), "我的缓存").performClick();
        next(CacheActivity.class);
    }
}
