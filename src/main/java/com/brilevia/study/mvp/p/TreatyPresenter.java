/*
 * Fetches the user agreement and privacy texts from the server and passes each one's content
 * string to the attached TreatyView. Both methods run the same steps: open a loading dialog,
 * subscribe to getTreaty through addDisposable, send the content to the view on success or toast
 * the message on error, and close the dialog in end().
 */
package com.brilevia.study.mvp.p;

import com.brilevia.study.base.ApiBack;
import com.brilevia.study.base.BasePresenter;
import com.brilevia.study.mvp.m.TreatyBean;
import com.brilevia.study.mvp.v.TreatyView;
import com.brilevia.study.view.mToast;

public class TreatyPresenter extends BasePresenter<TreatyView> {

    //加载用户协议
    public void loadUserAgreement() {
        getView().openHttpDialog("加载中...");
        // The key "user" is passed to getTreaty; loadPrivacy calls the same endpoint with a
        // different key.
        addDisposable(apiService().getTreaty("user"), new ApiBack<TreatyBean>() {
            @Override
            public void onSuccessful(TreatyBean data) {
                // Only the content field of the response's data object reaches the view.
                getView().loadUserAgreement(data.getD().getContent());
            }

            @Override
            public void onError(String msg) {
                mToast.makeText(msg);
            }

            @Override
            public void end() {
                // Closes the dialog opened at the start of this method, from ApiBack's end()
                // callback.
                getView().cancelDialog();
            }
        });

    }

    //加载隐私协议
    public void loadPrivacy() {
        getView().openHttpDialog("加载中...");
        // Same request as loadUserAgreement, with "wangxiaoAppPrivacy" as the key.
        addDisposable(apiService().getTreaty("wangxiaoAppPrivacy"), new ApiBack<TreatyBean>() {
            @Override
            public void onSuccessful(TreatyBean data) {
                getView().loadPrivacy(data.getD().getContent());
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
