/*
 * Pages the user's goods into a MyClassView ten at a time and fetches one order's contract image.
 * refresh asks for page 1 and resets page to 1 whether it succeeds or fails. load asks for page +
 * 1 and advances page on success, even if the view was detached. List errors reach the view as an
 * empty list through the same callback. getContract shows a dialog and passes the response's url
 * field to loadSucceed.
 */
package com.brilevia.study.mvp.p;

import com.brilevia.study.base.ApiBack;
import com.brilevia.study.base.BasePresenter;
import com.brilevia.study.mvp.m.ContractImageBean;
import com.brilevia.study.mvp.m.MyGoodsBean;
import com.brilevia.study.mvp.v.MyClassView;

import java.util.ArrayList;

public class MyClassPresenter extends BasePresenter<MyClassView> {
    /**
     * Starting at 1 means refresh, load, load fetches pages 1, 2 and 3.
     */
    private int page = 1;

    public void load() {
        addDisposable(apiService().getMyGoods(page + 1, 10), new ApiBack<MyGoodsBean>() {
            @Override
            public void onSuccessful(MyGoodsBean data) {
                if (isViewAttached()) {
                    getView().listViewLoadMore(data.getD().getData());
                }
                page++;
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
        addDisposable(apiService().getMyGoods(1, 10), new ApiBack<MyGoodsBean>() {
            @Override
            public void onSuccessful(MyGoodsBean data) {
                if (isViewAttached()) {
                    getView().listViewRefresh(data.getD().getData());
                }
                page = 1;
            }

            @Override
            public void onError(String msg) {
                if (isViewAttached()) {
                    getView().listViewRefresh(new ArrayList<>());
                }
                page = 1;
            }

            @Override
            public void end() {

            }
        });
    }

    public void getContract(String order_id) {
        getView().openHttpDialog("加载中...");
        addDisposable(apiService().getContract(order_id), new ApiBack<ContractImageBean>() {
            @Override
            public void onSuccessful(ContractImageBean data) {
                // The only callback in getContract that does not check isViewAttached first.
                getView().loadSucceed(data.getD().url);
            }

            @Override
            public void onError(String msg) {
                if (isViewAttached()) {
                    getView().loadError(msg);
                }
            }

            @Override
            public void end() {
                if (isViewAttached()) {
                    getView().cancelDialog();
                }
            }
        });
    }
}
