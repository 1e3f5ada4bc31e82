/*
 * Tests for the system course detail screen, which is opened with the first item of page 1 of the
 * paid course catalogue passed as a parcelable extra. The tests check the fields shown, a WeChat
 * purchase that creates a stub order and a prepay id, the refusal when the course is already
 * bought, and the redirect to login when buying while signed out.
 */
package com.brilevia.study.activity;

import android.content.Intent;
import android.widget.TextView;

import com.brilevia.study.AppTest;
import com.brilevia.study.R;
import com.brilevia.study.http.RetrofitManager;
import com.brilevia.study.mvp.m.SystemClassListItemBean;
import com.brilevia.study.stub.StubServer;
import com.brilevia.study.utils.AppManager;
import com.brilevia.study.wxapi.WxUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SystemClassDetailsActivityTest extends AppTest {

    /** The details of the first system course, opened with the item the catalogue passes. */
    private SystemClassDetailsActivity open() {
        // The item comes straight from the API, so the extra is the same data the catalogue list
        // would pass.
        SystemClassListItemBean.SystemClassListItemData item =
                RetrofitManager.getApiService().getPayGoodsList(1).blockingFirst().getD().getData().get(0);
        return launch(SystemClassDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SystemClassDetailsActivity.class).putExtra(AppManager.DATA, item));
    }

    /**
     * Reads a TextView of the screen by id.
     */
    private static String text(SystemClassDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCourseAndBuysItThroughWeChat() {
        loginDemo();
        SystemClassDetailsActivity activity = open();
        assertEquals("课程详情", text(activity, R.id.tvTitle));
        assertEquals("英语系统课(一年)", text(activity, R.id.tvClassName));
        assertEquals("¥1999.0", text(activity, R.id.tvPrice));
        assertEquals("一年系统学习:发音、语法、听说读写全覆盖。", text(activity, R.id.tvContent).trim());

        // Pressing buy starts an asynchronous order request, so the test polls afterwards.
        activity.findViewById(R.id.btBuy).performClick();
        // Both conditions are needed: an order on the stub server alone does not show that its
        // prepay id also reached WxUtil.
        waitUntil("the pre-pay order", () -> StubServer.lastOrderSn() != null
                && WxUtil.getInstance().gerOrderSn(StubServer.prepayIdOf(StubServer.lastOrderSn())) != null);
        String orderSn = StubServer.lastOrderSn();
        // the PayReq went to the SDK with this order's prepay id; with no WeChat app nothing is paid
        assertEquals(orderSn, WxUtil.getInstance().gerOrderSn(StubServer.prepayIdOf(orderSn)));
        assertEquals("订单未支付", RetrofitManager.getApiService().commitPayState(orderSn).blockingFirst().getMsg());
    }

    @Test
    public void aBoughtCourseIsRefused() {
        loginDemo();
        // An order is placed for id 101 and marked paid; the refusal expected below treats the
        // course opened by open() as already bought.
        RetrofitManager.getApiService().getPayMessage(101).blockingFirst();
        StubServer.markPaid(StubServer.lastOrderSn());
        open().findViewById(R.id.btBuy).performClick();
        waitUntil("the answer", () -> lastToast() != null);
        assertEquals("您已购买该课程,请勿重复购买", lastToast());
    }

    @Test
    public void signedOutBuyingOpensLogin() {
        SystemClassDetailsActivity activity = open();
        activity.findViewById(R.id.btBuy).performClick();
        // When signed out, buying finishes the screen, LoginActivity comes next, and lastOrderSn
        // stays null because no order was created.
        waitUntil("login", () -> activity.isFinishing());
        next(LoginActivity.class);
        assertNull(StubServer.lastOrderSn());
    }
}
