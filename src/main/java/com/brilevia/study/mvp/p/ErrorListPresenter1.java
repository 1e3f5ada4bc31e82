/*
 * Pages through the user's goods for a view that takes a list, ten items per request. refresh asks
 * for page 1 and sets page back to 1 on both success and error. load asks for page + 1 and
 * advances page on success, so after a refresh the next load fetches page 2. Errors in both calls
 * go to the view's loadError with the message text.
 */
package com.brilevia.study.mvp.p;

import com.brilevia.study.base.ApiBack;
import com.brilevia.study.base.BasePresenter;
import com.brilevia.study.base.BaseView;
import com.brilevia.study.mvp.m.MyGoodsBean;
import com.brilevia.study.mvp.m.MyGoodsBeanItem;

import java.util.List;

public class ErrorListPresenter1 extends BasePresenter<BaseView<List<MyGoodsBeanItem>>> {
    /**
     * Number of the last page fetched; it starts at 1, so a load before any refresh asks for page
     * 2.
     */
    private int page = 1;

    public void load() {
        addDisposable(apiService().getMyGoods(page + 1, 10), new ApiBack<MyGoodsBean>() {
            @Override
            public void onSuccessful(MyGoodsBean data) {
                if (isViewAttached()) {
                    getView().loadSucceed(data.getD().getData());
                }
                // Runs whether or not the view is attached, so the counter still moves when the
                // result is not shown.
                page++;
            }

            @Override
            public void onError(String msg) {
                if (isViewAttached()) {
                    getView().loadError(msg);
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
                    getView().loadSucceed(data.getD().getData());
                }
                page = 1;
            }

            @Override
            public void onError(String msg) {
                if (isViewAttached()) {
                    getView().loadError(msg);
                }
                page = 1;
            }

            @Override
            public void end() {

            }
        });
    }
}
