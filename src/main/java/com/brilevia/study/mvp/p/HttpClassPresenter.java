/*
 * Fetches the category list once and passes it to HttpClassView's loadCate; on error the view gets
 * loadError with no message.
 */
package com.brilevia.study.mvp.p;

import com.brilevia.study.base.ApiBack;
import com.brilevia.study.base.BasePresenter;
import com.brilevia.study.mvp.m.CateBean;
import com.brilevia.study.mvp.v.HttpClassView;

public class HttpClassPresenter extends BasePresenter<HttpClassView> {

    public void loadCate() {
        addDisposable(apiService().getCate(), new ApiBack<CateBean>() {
            @Override
            public void onSuccessful(CateBean data) {
                getView().loadCate(data.getD());
            }

            @Override
            public void onError(String msg) {
                // The msg text is dropped; the view only learns that the request failed.
                getView().loadError();
            }

            @Override
            public void end() {

            }
        });
    }
}
