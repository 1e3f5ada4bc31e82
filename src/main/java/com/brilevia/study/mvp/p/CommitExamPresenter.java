/*
 * Submits one graded question as a form post and reports the outcome through the view's success
 * and error callbacks.
 */
package com.brilevia.study.mvp.p;

import com.brilevia.study.base.ApiBack;
import com.brilevia.study.base.BasePresenter;
import com.brilevia.study.mvp.m.VideoTitle;
import com.brilevia.study.mvp.v.CommitExamView;

import okhttp3.FormBody;

public class CommitExamPresenter extends BasePresenter<CommitExamView> {
    public void commit(VideoTitle title) {
        getView().openHttpDialog("提交中...");
        // is_right turns state into 0 or 1: -1 (wrong) and 0 (ungraded) both send 0, and 1 sends
        // 1. theme_id is fixed at 105, and goods_id is -1 if never set. answer comes from
        // getAnswer, so it may be the http_answer for audio and pic questions.
        FormBody formBody = new FormBody.Builder()
                .add("title_id", String.valueOf(title.getExam_title_id()))
                .add("theme_id", "105")
                .add("answer", title.getAnswer())
                .add("is_right", String.valueOf(title.getState()<0?0:title.getState()))
                .add("goods_id", String.valueOf(title.getGoodsId()))
                .build();
        addDisposable(apiService().commitExam(formBody), new ApiBack() {
            @Override
            public void onSuccessful(Object result) {
                if (isViewAttached())
                getView().loadSucceed("提交成功");
            }

            @Override
            public void onError(String error) {
                if (isViewAttached())
                getView().loadError(error);
            }

            @Override
            public void end() {
                if (isViewAttached())
                getView().cancelDialog();
            }
        });
    }
}
