/*
 * Pages through the goods of one category for a BaseListView, ten per request. refresh(cate_id)
 * asks for page 1 and resets page on success. load(cate_id) asks for page + 1 and bumps page on
 * success, so the cate_id given to load should match the last refresh. On error the view gets an
 * empty list through the same callback it would use for data.
 */
package com.brilevia.study.mvp.p;

import android.util.Log;

import com.brilevia.study.base.ApiBack;
import com.brilevia.study.base.BaseListView;
import com.brilevia.study.base.BasePresenter;
import com.brilevia.study.mvp.m.GoodsBean;

import java.util.ArrayList;

public class LanguagePresenter extends BasePresenter<BaseListView> {
    /**
     * Last page fetched: refresh sets it to 1, and each successful load adds 1.
     */
    private int page = 1;

    public void load(int cate_id) {
        addDisposable(apiService().getGoodsList(page + 1, 10, cate_id), new ApiBack<GoodsBean>() {
            @Override
            public void onSuccessful(GoodsBean data) {
                page++;
                getView().listViewLoadMore(data.getD().getData());
            }

            @Override
            public void onError(String msg) {
                if (isViewAttached())
                    getView().listViewLoadMore(new ArrayList<>());
            }

            @Override
            public void end() {

            }
        });
    }

    public void refresh(int cate_id) {
        Log.v(TAG, cate_id + "");
        addDisposable(apiService().getGoodsList(1, 10, cate_id), new ApiBack<GoodsBean>() {
            @Override
            public void onSuccessful(GoodsBean data) {
                page = 1;
                getView().listViewRefresh(data.getD().getData());
            }

            @Override
            public void onError(String msg) {
                if (isViewAttached())
                    getView().listViewRefresh(new ArrayList<>());
            }

            @Override
            public void end() {

            }
        });
    }
}
