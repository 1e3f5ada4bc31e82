/*
 * Submits a message for one chapter and loads the stored one back, both keyed by goods_id, lib_id
 * and chapter_id. commitLeave wraps its request in a progress dialog and, on success, gives the
 * view a LeaveData built from the text it sent. loadLeave runs without a dialog and passes the
 * server's LeaveData through. Every view call is guarded by isViewAttached.
 */
package com.brilevia.study.mvp.p;

import com.brilevia.study.base.ApiBack;
import com.brilevia.study.base.BaseBean;
import com.brilevia.study.base.BasePresenter;
import com.brilevia.study.mvp.m.LeaveData;
import com.brilevia.study.mvp.v.LeaveView;

public class LeavePresenter extends BasePresenter<LeaveView> {
    public void commitLeave(String content, int goods_id, int lib_id, int chapter_id) {
        getView().openHttpDialog("提交中...");
        addDisposable(apiService().commitLeave(content, goods_id, lib_id, chapter_id), new ApiBack<BaseBean>() {
            @Override
            public void onSuccessful(BaseBean data) {
                if (isViewAttached()) {
                    // The response body is not read; the content comes from the method argument
                    // captured by the callback.
                    getView().commitLeaveCommitSucceed(new LeaveData(content));
                }
            }

            @Override
            public void onError(String msg) {
                if (isViewAttached()) {
                    getView().commitLeaveCommitError(msg);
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

    public void loadLeave(int goods_id, int lib_id, int chapter_id) {
        // No dialog is opened here, so end() has nothing to close.
        addDisposable(apiService().getLeave(goods_id, lib_id, chapter_id), new ApiBack<BaseBean<LeaveData>>() {
            @Override
            public void onSuccessful(BaseBean<LeaveData> data) {
                if (isViewAttached()) {
                    getView().loadLeaveSucceed(data.getD());
                }
            }

            @Override
            public void onError(String msg) {
                if (isViewAttached()) {
                    getView().loadLeaveError(msg);
                }
            }

            @Override
            public void end() {

            }
        });
    }
}
