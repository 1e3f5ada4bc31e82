/*
 * Pages through the payment record list and reports a payment state for one record. page holds the
 * last page the view has received. refresh resets it to 1 and fetches that page, while load asks
 * for page+1 and advances page only when that reply has items. If either list request fails, the
 * view gets an empty list so its refresh or load-more state can still finish.
 */
package com.brilevia.study.mvp.p;

import com.brilevia.study.base.ApiBack;
import com.brilevia.study.base.BasePresenter;
import com.brilevia.study.mvp.m.ConsumerRecordBean;
import com.brilevia.study.mvp.v.ConsumerRecordView;

import java.util.ArrayList;

public class ConsumerRecordPresenter extends BasePresenter<ConsumerRecordView> {
    /**
     * Last page delivered to the view; it starts at 1 before any request.
     */
    private int page=1;

    public void commitPayState(String pay_id) {
        getView().openHttpDialog("提交中...");
        // pay_id is echoed on both success and error, so the view can match the result to its row.
        addDisposable(apiService().commitPayState(pay_id), new ApiBack() {
            @Override
            public void onSuccessful(Object result) {
                if (isViewAttached())
                getView().loadSucceed(pay_id);
            }

            @Override
            public void onError(String error) {
                if (isViewAttached())
                getView().loadError(pay_id);
            }

            @Override
            public void end() {
                if (isViewAttached())
                getView().cancelDialog();
            }
        });
    }
    public void refresh(){
        // Resetting before the request means a later load asks for page 2, whatever was loaded
        // before.
        page=1;
        addDisposable(apiService().getPayList(page), new ApiBack<ConsumerRecordBean>() {
            @Override
            public void onSuccessful(ConsumerRecordBean bean) {
                if (isViewAttached())
                getView().loadRefresh(bean.getD().getData());
            }

            @Override
            public void onError(String error) {
                if (isViewAttached())
                getView().loadRefresh(new ArrayList<>());
            }

            @Override
            public void end() {
            }
        });
    }
    public void load(){
        // Example: after refresh page is 1, so load asks for page 2. If page 2 has rows, page
        // becomes 2 and the next load asks for 3. If page 2 is empty, page stays 1 and the next
        // load asks for 2 again.
        addDisposable(apiService().getPayList(page+1), new ApiBack<ConsumerRecordBean>() {
            @Override
            public void onSuccessful(ConsumerRecordBean bean) {
                if (isViewAttached()){
                    // A null list leaves page unchanged and is still passed to the view as it is.
                    if (bean.getD().getData()!=null&&bean.getD().getData().size()!=0)
                        page++;
                    getView().loadRecord(bean.getD().getData());
                }
            }

            @Override
            public void onError(String error) {
                if (isViewAttached())
                getView().loadRecord(new ArrayList<>());
            }

            @Override
            public void end() {
            }
        });
    }
}
