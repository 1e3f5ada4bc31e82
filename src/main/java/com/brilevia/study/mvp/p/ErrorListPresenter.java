/*
 * Serves the error-list screen with two requests. load fetches class details by id, and loadExam
 * fetches a question list from getErrorTitleList by id and goodsId. Both open a progress dialog,
 * check the view is still attached before each callback, and close the dialog in end. Failures of
 * either request go to the same loadError callback, so the view cannot tell which one failed.
 */
package com.brilevia.study.mvp.p;

import android.util.Log;

import com.brilevia.study.base.ApiBack;
import com.brilevia.study.base.BaseBean;
import com.brilevia.study.base.BasePresenter;
import com.brilevia.study.mvp.m.HttpClassDetailsBean;
import com.brilevia.study.mvp.m.VideoTitle;
import com.brilevia.study.mvp.v.ErrorListView;

import java.util.List;

public class ErrorListPresenter extends BasePresenter<ErrorListView> {

    public void load(String id){
        getView().openHttpDialog("加载中...");
        addDisposable(apiService().getHttpClassDetails(id), new ApiBack<HttpClassDetailsBean>() {
            @Override
            public void onSuccessful(HttpClassDetailsBean bean) {
                if (isViewAttached())
                getView().loadSucceed(bean.getD());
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

    /**
     * index is not sent to the server; it is echoed back with the result so the view knows where
     * to place it. goodsId selects the course whose wrong answers are listed.
     */
    public void loadExam(int id,int index,int goodsId){
        getView().openHttpDialog("记载中...");
        // Logs id and goodsId at verbose level, separated by spaces.
        Log.v(TAG,id+"   "+goodsId);
        addDisposable(apiService().getErrorTitleList(id,goodsId), new ApiBack<BaseBean<List<VideoTitle>>>() {
            @Override
            public void onSuccessful(BaseBean<List<VideoTitle>> bean) {
                // The list goes to the view exactly as returned; unlike the download path, it is
                // neither tagged nor saved locally.
                if (isViewAttached())
                getView().loadTitle(bean.getD(),index);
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
