/*
 * Pages the paid goods list into a SystemClassView. refresh requests page 1 and load requests page
 * + 1. Both change page only on success and only while the view is attached, so a result that
 * arrives after detach leaves the counter as it was. On error the view gets an empty list through
 * the same callback it would use for data.
 */
package com.brilevia.study.mvp.p;

import com.brilevia.study.base.ApiBack;
import com.brilevia.study.base.BasePresenter;
import com.brilevia.study.mvp.m.SystemClassListItemBean;
import com.brilevia.study.mvp.v.SystemClassView;

import java.util.ArrayList;

public class SystemClassPresenter extends BasePresenter<SystemClassView> {
    private int page = 1;

    public void load() {
        // Unlike the other list presenters, no page size is sent, only the page number.
        addDisposable(apiService().getPayGoodsList(page + 1), new ApiBack<SystemClassListItemBean>() {
            @Override
            public void onSuccessful(SystemClassListItemBean data) {
                if (isViewAttached()) {
                    page++;
                    getView().listViewLoadMore(data.getD().getData());
                }
            }

            @Override
            public void onError(String msg) {
                if (isViewAttached()) {
                    getView().listViewLoadMore(new ArrayList<>());
                }
            }

            @Override
            public void end() {

            }
        });
    }

    public void refresh() {
        addDisposable(apiService().getPayGoodsList(1), new ApiBack<SystemClassListItemBean>() {
            @Override
            public void onSuccessful(SystemClassListItemBean data) {
                if (isViewAttached()) {
                    page = 1;
                    getView().listViewRefresh(data.getD().getData());
                }
            }

            @Override
            public void onError(String msg) {
                if (isViewAttached()) {
                    getView().listViewRefresh(new ArrayList<>());
                }
            }

            @Override
            public void end() {

            }
        });
    }
}
