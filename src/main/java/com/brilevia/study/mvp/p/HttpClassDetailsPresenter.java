/*
 * Loads the details of one item by goods_sn, passes them to HttpClassDetailsView, and keeps a
 * progress dialog open from the call until end().
 */
package com.brilevia.study.mvp.p;

import android.util.Log;

import com.brilevia.study.base.ApiBack;
import com.brilevia.study.base.BasePresenter;
import com.brilevia.study.mvp.m.HttpClassDetailsBean;
import com.brilevia.study.mvp.v.HttpClassDetailsView;
import com.brilevia.study.view.mToast;

public class HttpClassDetailsPresenter extends BasePresenter<HttpClassDetailsView> {

    public void load(String goods_sn) {
        getView().openHttpDialog("加载中...");
        addDisposable(apiService().getHttpClassDetails(goods_sn), new ApiBack<HttpClassDetailsBean>() {
            @Override
            public void onSuccessful(HttpClassDetailsBean data) {
                getView().load(data.getD());
                // Logs the details' toString under TAG at verbose level.
                Log.v(TAG, data.getD().toString());
            }

            @Override
            public void onError(String msg) {
                // Errors go to a toast rather than to the view, so the view gets no error
                // callback.
                mToast.makeText(msg);
            }

            @Override
            public void end() {
                getView().cancelDialog();
            }
        });
    }
}
