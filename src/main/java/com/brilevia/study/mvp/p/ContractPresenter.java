/*
 * Signs a contract for an order with the user's name, ID card number and an optional phone number.
 * It also loads a contract picture for a goods type through noContractSign.
 */
package com.brilevia.study.mvp.p;

import com.brilevia.study.base.ApiBack;
import com.brilevia.study.base.BasePresenter;
import com.brilevia.study.http.RetrofitManager;
import com.brilevia.study.mvp.m.ContractImageBean;
import com.brilevia.study.mvp.v.ContractView;
import com.brilevia.study.view.mToast;

public class ContractPresenter extends BasePresenter<ContractView> {

    /**
     * Signing without a phone passes null for phone.
     */
    public void commit(String orderSn, String userName, String cardId) {
        commit(orderSn, userName, cardId, null);
    }

    public void commit(String orderSn, String userName, String cardId, String phone) {
        getView().openHttpDialog("提交中...");
        // The fourth argument is fixed at 1. Success shows its own toast before notifying the
        // view, and end closes the dialog in every case.
        addDisposable(RetrofitManager.getApiService().contractSign(orderSn, userName, cardId, 1, phone), new ApiBack() {
            @Override
            public void onSuccessful(Object result) {
                mToast.makeText("提交成功");
                getView().commitSucceed();
            }

            @Override
            public void onError(String error) {
                getView().commitError(error);
            }

            @Override
            public void end() {
                getView().cancelDialog();
            }
        });

    }

    public void loadNoContract(int goodsType) {
        // No dialog opens here, and failures are ignored, so the view only ever hears about
        // success.
        addDisposable(apiService().noContractSign(goodsType), new ApiBack<ContractImageBean>() {
            @Override
            public void onSuccessful(ContractImageBean bean) {
                // Reads the payload's picture field directly.
                getView().loadImage(bean.getD().picture);
            }

            @Override
            public void end() {

            }

            @Override
            public void onError(String error) {

            }
        });
    }
}
