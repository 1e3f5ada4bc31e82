/*
 * Loads a class's details by id and passes only the lib chapter list to the view's
 * listViewLoadMore. Errors and request end produce no view call, so the view gets no signal when a
 * load fails.
 */
package com.brilevia.study.mvp.p;

import com.brilevia.study.base.ApiBack;
import com.brilevia.study.base.BaseListView;
import com.brilevia.study.base.BasePresenter;
import com.brilevia.study.mvp.m.ChapterBean;
import com.brilevia.study.mvp.m.HttpClassDetailsBean;

public class CachePresenter extends BasePresenter<BaseListView<ChapterBean>> {

    public void getClassList(String id){
        addDisposable(apiService().getHttpClassDetails(id), new ApiBack<HttpClassDetailsBean>() {
            @Override
            public void onSuccessful(HttpClassDetailsBean bean) {
                getView().listViewLoadMore(bean.getD().getLib());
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
