/*
 * Downloads a file's question list and stores each question in the local database, tagged with the
 * course and video it belongs to.
 */
package com.brilevia.study.mvp.p;

import com.brilevia.study.base.ApiBack;
import com.brilevia.study.base.BaseBean;
import com.brilevia.study.base.BasePresenter;
import com.brilevia.study.base.BaseView;
import com.brilevia.study.mvp.m.VideoTitle;

import java.util.List;

/**
 *  记载本地存储
 */

public class ClassDownloadPresenter extends BasePresenter<BaseView<String>> {
    /**
     * Fetches the questions for fileId, tags each one with goodsId and videoId, and saves it locally.
     * The view gets null on success.
     */
    public void loadExam(int fileId, int goodsId, int videoId){
        getView().openHttpDialog("记载中...");
        addDisposable(apiService().getExamTitleList(fileId,1), new ApiBack<BaseBean<List<VideoTitle>>>() {
            @Override
            public void onSuccessful(BaseBean<List<VideoTitle>> bean) {
                // Each question goes through VideoTitle.save, which clears isCommit, so downloaded
                // questions are stored as not yet submitted.
                for (VideoTitle l:bean.getD()){
                    l.setGoodsId(goodsId);
                    l.setVideoId(videoId);
                    l.save();
                }
                // The questions are already saved by this point, so a detached view only misses
                // the notification and not the data.
                if (isViewAttached())
                getView().loadSucceed(null);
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
