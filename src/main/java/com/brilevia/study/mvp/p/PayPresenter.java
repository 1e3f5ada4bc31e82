/*
 * Fetches payment data for one goods item and hands it straight to WxUtil's openPay, with a
 * progress dialog open during the request; errors show as a toast.
 */
package com.brilevia.study.mvp.p;

import com.brilevia.study.base.ApiBack;
import com.brilevia.study.base.BasePresenter;
import com.brilevia.study.mvp.m.PayBean;
import com.brilevia.study.view.mToast;
import com.brilevia.study.wxapi.WxUtil;

/**
 * Extends the raw BasePresenter type, so getView() here returns the erased view type.
 */
public class PayPresenter extends BasePresenter {

    public void getPayMessage(int goods_id) {
        getView().openHttpDialog("获取支付信息");
        addDisposable(apiService().getPayMessage(goods_id), new ApiBack<PayBean>() {
            @Override
            public void onSuccessful(PayBean data) {
                WxUtil.getInstance().openPay(data.getD());
            }

            @Override
            public void onError(String msg) {
                mToast.makeText(msg);
            }

            @Override
            public void end() {
                getView().cancelDialog();
            }
        });
    }
}
