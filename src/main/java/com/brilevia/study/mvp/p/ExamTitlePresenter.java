/*
 * Fetches the title list for one file and type and hands it to an ExamTitleView, with a progress
 * dialog shown around the request.
 */
package com.brilevia.study.mvp.p;

import com.brilevia.study.base.ApiBack;
import com.brilevia.study.base.BaseBean;
import com.brilevia.study.base.BasePresenter;
import com.brilevia.study.mvp.m.VideoTitle;
import com.brilevia.study.mvp.v.ExamTitleView;

import java.util.List;

public class ExamTitlePresenter extends BasePresenter<ExamTitleView> {
    public void loadExam(int file_id, int type) {
        // Opened before the request starts; end() closes it, but only while the view is still
        // attached.
        getView().openHttpDialog("记载中...");
        addDisposable(apiService().getExamTitleList(file_id, type), new ApiBack<BaseBean<List<VideoTitle>>>() {
            @Override
            public void onSuccessful(BaseBean<List<VideoTitle>> data) {
                if (isViewAttached()) {
                    // data.getD() is already the list, so it is passed on without unpacking.
                    getView().loadSucceed(data.getD());
                }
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
