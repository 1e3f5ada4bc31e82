/*
 * Robolectric tests of WXPayEntryActivity, which both takes WeChat's pay result and lists the
 * user's orders. order places an order through the app's own pre-pay request and WxUtil.openPay
 * and returns the order number StubServer issued. payResult then launches the activity with the
 * intent WeChat sends back for that order's prepay id. rows pumps the main looper until the list
 * is settled. The tests cover a paid result the server refuses and a later retry, a cancelled
 * payment, and paging of the order list.
 */
package com.brilevia.study.wxapi;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevia.study.AppTest;
import com.brilevia.study.R;
import com.brilevia.study.http.RetrofitManager;
import com.brilevia.study.stub.StubServer;
import com.brilevia.study.utils.MyApp;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WXPayEntryActivityTest extends AppTest {

    /** Buys the course with the app's own calls: the pre-pay order, then the PayReq to WeChat. */
    private static String order(int goodsId) {
        // blockingFirst makes the pre-pay request synchronously; the server records the order that
        // lastOrderSn then reads.
        WxUtil.getInstance().openPay(RetrofitManager.getApiService().getPayMessage(goodsId).blockingFirst().getD());
        return StubServer.lastOrderSn();
    }

    /** WeChat coming back with the pay result, as its app builds the intent for IWXAPI.handleIntent. */
    private static WXPayEntryActivity payResult(String orderSn, int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // The prepay id is what ties this result to the order just placed.
        resp.prepayId = StubServer.prepayIdOf(orderSn);
        Bundle extras = new Bundle();
        // PayResp writes its fields into the extras, where the SDK's handleIntent reads them back.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=wx0000000000000000";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 638063104)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 638063104, "com.tencent.mm"));
        return launch(WXPayEntryActivity.class, intent);
    }

    private static RecyclerView rows(WXPayEntryActivity activity, int n) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        SmartRefreshLayout srl = activity.findViewById(R.id.srl);
        waitUntil(n + " orders", () -> {
            // Each check moves the looper 100 ms so that loading and refresh animations can
            // finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Needs the item count, at least one bound row and an idle refresh layout, so a page
            // still loading is not taken as done.
            return list.getAdapter().getItemCount() == n && list.getChildCount() > 0 && srl.getState() == RefreshState.None;
        });
        return list;
    }

    private static String text(RecyclerView list, int position, int id) {
        // Gives a view holder only for positions that are laid out, so callers scroll to a far row
        // first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void aPaidResultTheServerRefusesCanBeRetried() {
        loginDemo();
        String orderSn = order(101);
        // errCode 0 is WeChat's success code; the server refuses it because the order is not yet
        // marked paid.
        WXPayEntryActivity activity = payResult(orderSn, 0);
        waitUntil("the failure dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("支付提交失败", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        ClipboardManager clipboard = (ClipboardManager) MyApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // The failure copies the order number to the clipboard.
        assertEquals(orderSn, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Marked paid before the retry, so the second check succeeds.
        StubServer.markPaid(orderSn);
        TextView retry = dialog.findViewById(R.id.btAffirm);
        assertEquals("重试", retry.getText().toString());
        retry.performClick();
        waitUntil("the report", () -> "购买成功".equals(lastToast()));
        RecyclerView list = rows(activity, 2);
        assertEquals("订单编号:" + orderSn, text(list, 0, R.id.tvOrderId));
        assertEquals("支付完成", text(list, 0, R.id.tvPayState));
    }

    @Test
    public void anotherResultIsAFailure() {
        loginDemo();
        String orderSn = order(2);
        // A cancel only shows a toast; no retry dialog is opened.
        payResult(orderSn, PayResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("支付失败", lastToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theOrderListPages() {
        loginDemo();
        // Places 11 orders, for goods 2 to 12.
        for (int id = 2; id <= 12; id++) order(id);
        WXPayEntryActivity activity = launch(WXPayEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtra(WXPayEntryActivity.NO_IS_PAY, true));
        // The first page holds 10 rows.
        RecyclerView list = rows(activity, 10);
        assertEquals("英语考试冲刺", text(list, 0, R.id.tvClassName));
        assertEquals("待支付", text(list, 0, R.id.tvPayState));
        assertTrue(((SmartRefreshLayout) activity.findViewById(R.id.srl)).autoLoadMore());
        // The second page brings the count to 12, one more than the orders placed here.
        list = rows(activity, 12);
        list.scrollToPosition(11);
        // Scrolling, then waiting again, lets row 11 get a view holder before it is read.
        list = rows(activity, 12);
        assertEquals("订单编号:BL202401010001", text(list, 11, R.id.tvOrderId));
        assertEquals("支付完成", text(list, 11, R.id.tvPayState));
        assertFalse(activity.isFinishing());
    }
}
