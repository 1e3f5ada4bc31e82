/*
 * Opens the course details screen from the catalogue or as My courses opens it, and checks which
 * buttons and lessons it offers. An unbought course only offers buying. A bought but unsigned
 * course asks for the contract. A bought, signed course plays lessons and leads to download and
 * homework. The controller and details fields are set by open, or details alone by navigation.
 * contractForm relies on the controller, so it is only used after open.
 */
package com.brilevia.study.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brilevia.study.AppTest;
import com.brilevia.study.R;
import com.brilevia.study.fragment.HttpClassFragment;
import com.brilevia.study.fragment.LanguageFragment;
import com.brilevia.study.http.RetrofitManager;
import com.brilevia.study.mvp.m.HttpClassDetailsBean;
import com.brilevia.study.stub.StubServer;
import com.brilevia.study.utils.AppManager;
import com.brilevia.study.view.PlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HttpClassDetailsActivityTest extends AppTest {

    /**
     * Set only by open; stays null when the screen is reached by navigation.
     */
    private ActivityController<HttpClassDetailsActivity> controller;
    private HttpClassDetailsActivity details;

    /** The details of a course as My courses opens them. */
    private void open(String goodsSn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HttpClassDetailsActivity.class);
        intent.putExtra(AppManager.DATA, goodsSn);
        intent.putExtra(HttpClassDetailsActivity.IS_MY, true);
        controller = Robolectric.buildActivity(HttpClassDetailsActivity.class, intent).setup();
        details = controller.get();
        // The screen loads its data from the stub asynchronously, so every open waits for it.
        loaded();
    }

    private void loaded() {
        TextView name = details.findViewById(R.id.tvName);
        RecyclerView lessons = details.findViewById(R.id.recyclerView);
        // Loaded means a course name shown and at least one row in the lesson list.
        waitUntil("the details", () -> name.length() > 0 && lessons.getAdapter().getItemCount() > 0);
    }

    private boolean shown(int id) {
        return details.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        // Looks the view up in the whole window so that ids outside the content view are found
        // too.
        return text(details.getWindow().getDecorView(), id);
    }


    private View lesson(int i) {
        RecyclerView lessons = details.findViewById(R.id.recyclerView);
        // Rows appear after loading and layout, so the test waits until child i exists; i counts
        // visible rows, chapter headers included.
        waitUntil("the lessons shown", () -> lessons.getChildCount() > i);
        return lessons.getChildAt(i);
    }

    @Test
    public void fromTheCatalogueACourseShowsItsDataAndLessons() {
        loginDemo();
        MainActivity main = launch(MainActivity.class);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.bottomTabBar)).getChildAt(2);
        // The course catalogue is reached through the bottom bar's third child, tapping that
        // child's second view.
        tabs.getChildAt(1).performClick();
        waitUntil("the categories", () -> main.findViewById(R.id.viewPage) != null
                && ((ViewPager) main.findViewById(R.id.viewPage)).getAdapter() != null);
        ((ViewPager) main.findViewById(R.id.viewPage)).setCurrentItem(1);
        waitUntil("英语", () -> courses(main) != null && courses(main).getChildCount() > 1);
        // Row 1 of that page's course list is the course checked below.
        courses(main).getChildAt(1).performClick();
        details = next(HttpClassDetailsActivity.class);
        loaded();

        assertEquals("英语语法精讲", text(R.id.tvName));
        assertEquals("¥199.00", text(R.id.tvPrice));
        assertEquals("讲师：李老师", text(R.id.tvTeacher));
        assertEquals("系统梳理核心语法", text(R.id.tvDesc));
        assertTrue(shown(R.id.layoutIntro) && shown(R.id.btBuy));
        // A course not yet bought offers only its intro and buying.
        assertTrue(!shown(R.id.btContract) && !shown(R.id.btDownload) && !shown(R.id.btHomework));

        details.findViewById(R.id.tvChapter).performClick();
        assertEquals("第一章 词性", text(lesson(0), R.id.tvChapterName));
        assertEquals("1.1 名词", text(lesson(0), R.id.tvVideoName));
        assertEquals("1.2 动词", text(lesson(1), R.id.tvVideoName));
        // The chapter header shows only on a chapter's first lesson row.
        assertEquals(View.GONE, lesson(1).findViewById(R.id.tvChapterName).getVisibility());
        // not bought: no lesson plays
        lesson(0).performClick();
        assertEquals("请先购买课程", lastToast());
        // Refusing the lesson must leave the player with no start URL.
        assertNull(((PlayerView) details.findViewById(R.id.playerView)).getStartUrl());
    }

    private static RecyclerView courses(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The pager keeps neighbouring pages alive, so only a resumed page with a view counts;
            // null means not shown yet.
            if (!(f instanceof HttpClassFragment)) continue;
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof LanguageFragment && c.isResumed() && c.getView() != null) {
                    return c.getView().findViewById(R.id.recyclerView);
                }
            }
        }
        return null;
    }

    @Test
    public void aBoughtSignedCoursePlaysItsLessonsAndOffersDownloadAndHomework() {
        loginDemo();
        // A signed contract is what turns on download and homework.
        signDemoContract();
        open("GS1001");
        assertTrue(shown(R.id.btDownload) && shown(R.id.btHomework) && !shown(R.id.btContract) && !shown(R.id.btBuy));
        // The third row is the second chapter's first lesson, headed with its chapter name.
        assertEquals("第二章 一般现在时", text(lesson(2), R.id.tvChapterName));

        lesson(1).performClick();
        PlayerView player = details.findViewById(R.id.playerView);
        assertTrue(shown(R.id.playerView));
        // The second row is lesson 112, so the player starts that lesson's media.
        assertEquals(StubServer.baseUrl() + "media/lesson_112.wav", player.getStartUrl());

        details.findViewById(R.id.btDownload).performClick();
        // The download intent is taken straight from the shadow; its "data" extra is the
        // serialized course details.
        Intent download = shadowOf(details).getNextStartedActivity();
        assertEquals(ClassDownloadActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("GS1001", ((HttpClassDetailsBean.HttpClassDetailsData) download.getSerializableExtra("data")).getGoods_sn());
        details.findViewById(R.id.btHomework).performClick();
        assertEquals("GS1001", next(CommitSchoolActivity.class).getIntent().getStringExtra(AppManager.DATA));
    }

    /** Taps 签署合同 and the next step; the form opened for the course's contract type. */
    private UserMessageFillActivity contractForm(String url, int type, String orderSn) {
        details.findViewById(R.id.btContract).performClick();
        // The contract screen is started asynchronously after the tap.
        waitUntil("the contract", () -> shadowOf(details).peekNextStartedActivity() != null);
        SignContractActivity sign = next(SignContractActivity.class);
        assertEquals(url, sign.getIntent().getStringExtra("data"));
        assertEquals(type, sign.getIntent().getIntExtra("type", 0));
        assertEquals(orderSn, sign.getIntent().getStringExtra("goodsSn"));
        // The details screen is paused and stopped as it would be when covered.
        controller.pause().stop();
        sign.findViewById(R.id.btNext).performClick();
        return next(UserMessageFillActivity.class);
    }

    private String commit(UserMessageFillActivity fill, int id, String value) {
        // Id 0 commits without filling a field.
        if (id != 0) ((EditText) fill.findViewById(id)).setText(value);
        fill.findViewById(R.id.btCommit).performClick();
        // The main looper is idled so that the commit's toast has been shown.
        shadowOf(Looper.getMainLooper()).idle();
        return lastToast();
    }

    @Test
    public void signingTheContractReturnsToTheDetailsShownSigned() {
        loginDemo();
        open("GS1001");
        assertTrue(shown(R.id.btContract) && !shown(R.id.btDownload) && !shown(R.id.btBuy));
        // lessons wait for the contract
        lesson(0).performClick();
        assertEquals("请先签署合同", lastToast());
        waitUntil("the contract", () -> shadowOf(details).peekNextStartedActivity() != null);
        // The lesson tap also starts an activity; it is consumed here so that contractForm sees
        // only the one from the contract button.
        shadowOf(details).getNextStartedActivity();

        UserMessageFillActivity fill = contractForm(StubServer.baseUrl() + "img/contract_1.png", 1, "BL202401010001");
        // The first contract type's form has no phone field.
        assertNull(fill.findViewById(R.id.etPhone));
        // Checks come in order: name, then ID number, then the consent tick.
        assertEquals("请填写正确姓名", commit(fill, 0, null));
        assertEquals("请填写正确的身份证号码", commit(fill, R.id.etName, "张三"));
        assertEquals("请勾选同意", commit(fill, R.id.etCord, "110101199001011234"));
        fill.findViewById(R.id.radio).performClick();
        fill.findViewById(R.id.btCommit).performClick();
        waitUntil("signed", fill::isFinishing);
        assertEquals("提交成功", lastToast());
        // After signing, the details screen is current again.
        assertTrue(AppManager.getAppManager().currentActivity() == details);

        // Restarting and resuming makes the screen load again and show it as signed.
        controller.restart().resume();
        waitUntil("the signed details", () -> shown(R.id.btDownload));
        assertTrue(shown(R.id.btHomework) && !shown(R.id.btContract));
    }

    @Test
    public void theSecondContractTypeAlsoNeedsThePhone() {
        loginDemo();
        // An order is created through getPayMessage(2) and marked paid at the stub, so that GS1002
        // opens as bought with that order's sn.
        RetrofitManager.getApiService().getPayMessage(2).blockingFirst();
        String orderSn = StubServer.lastOrderSn();
        StubServer.markPaid(orderSn);
        open("GS1002");
        UserMessageFillActivity fill = contractForm(StubServer.baseUrl() + "img/contract_2.png", 2, orderSn);
        commit(fill, R.id.etName, "李四");
        fill.findViewById(R.id.radio).performClick();
        // With name, ID and consent given, the missing phone is the error left.
        assertEquals("请填写正确的联系方式", commit(fill, R.id.etCord, "110101199001011234"));
        commit(fill, R.id.etPhone, DEMO_PHONE);
        waitUntil("signed", fill::isFinishing);
        assertEquals("提交成功", lastToast());
        // The stub must now report the order's contract with code 1.
        assertEquals(1, RetrofitManager.getApiService().getContract(orderSn).blockingFirst().getCode());
    }
}
