package com.brilevia.study.wxapi;

import android.graphics.Bitmap;

import com.brilevia.study.R;
import com.brilevia.study.mvp.m.PayBean;
import com.brilevia.study.utils.MyApp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat: the SDK's api for the app id setting R.string.wx_app_id, payment and sharing.
 */
public class WxUtil {

    private static WxUtil wxUtil;
    private final IWXAPI api;
    /**
     * Order number of each prepay id sent to WeChat, so the pay result can name its order.
     */
    private final Map<String, String> orderSns = new HashMap<>();

    private WxUtil() {
        String appId = MyApp.getInstance().getString(R.string.wx_app_id);
        api = WXAPIFactory.createWXAPI(MyApp.getInstance(), appId, true);
        api.registerApp(appId);
    }

    /**
     * Synchronized so two threads cannot each build an api and register the app twice.
     */
    public static synchronized WxUtil getInstance() {
        if (wxUtil == null) {
            wxUtil = new WxUtil();
        }
        return wxUtil;
    }

    public IWXAPI getApi() {
        return api;
    }

    /**
     * Hands the server's payment parameters to WeChat.
     */
    public boolean openPay(PayBean.PayData data) {
        // The mapping is stored before sending and kept even if sendReq returns false. A repeated
        // prepay id replaces the earlier order number.
        orderSns.put(data.getPrepay_id(), data.getOrder_sn());
        PayReq req = new PayReq();
        req.appId = data.getAppId();
        req.partnerId = data.getMchid();
        req.prepayId = data.getPrepay_id();
        req.packageValue = data.getPackageX();
        req.nonceStr = data.getNonceStr();
        req.timeStamp = data.getTimeStamp();
        req.sign = data.getPaySign();
        req.signType = data.getSignType();
        return api.sendReq(req);
    }

    /**
     * Gives null for a prepay id that never went through openPay.
     */
    public String gerOrderSn(String prepayId) {
        return orderSns.get(prepayId);
    }

    /**
     * Shares a picture to a chat (scene 0) or to moments (scene 1); the thumbnail is the picture
     * shrunk thumbScale times.
     */
    public boolean share(Bitmap bitmap, int scene, String transaction, int thumbScale) {
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        // thumbScale must be above 0 or the division throws. Math.max keeps each side at least 1
        // px, which createScaledBitmap requires. For example, 1080x1920 shrunk 10 times gives
        // 108x192, and 5x5 shrunk 10 times gives 1x1.
        message.setThumbImage(Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / thumbScale),
                Math.max(1, bitmap.getHeight() / thumbScale), true));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction;
        req.message = message;
        req.scene = scene;
        return api.sendReq(req);
    }
}
