/*
 * commit reports a video message by its id and echoes that same message object back to the view.
 * On failure the view receives the message's chapter name instead of the error text. load fetches
 * class details by id for the view and shows any error as a toast rather than a view call.
 */
package com.brilevia.study.mvp.p;

import android.util.Log;

import com.brilevia.study.base.ApiBack;
import com.brilevia.study.base.BasePresenter;
import com.brilevia.study.mvp.m.HttpClassDetailsBean;
import com.brilevia.study.mvp.m.VideoMessageBean;
import com.brilevia.study.mvp.v.CommitSchoolView;
import com.brilevia.study.view.mToast;

public class CommitSchoolPresenter extends BasePresenter<CommitSchoolView> {
    public void commit(VideoMessageBean message) {
        getView().openHttpDialog("提交中...");
        // The callbacks capture message, so the view can tell which item the result belongs to.
        addDisposable(apiService().commitSchool(message.getId()), new ApiBack() {
            @Override
            public void onSuccessful(Object result) {
                getView().loadSucceed(message);
            }

            @Override
            public void onError(String error) {
                getView().loadError(message.getChapter_name());
            }

            @Override
            public void end() {
                getView().cancelDialog();
            }
        });
    }

    public void load(String id) {
        getView().openHttpDialog("加载中...");
        addDisposable(apiService().getHttpClassDetails(id), new ApiBack<HttpClassDetailsBean>() {
            @Override
            public void onSuccessful(HttpClassDetailsBean bean) {
                getView().load(bean.getD());
                // Logs the full payload at verbose level under the presenter's TAG.
                Log.v(TAG, bean.getD().toString());
            }

            @Override
            public void onError(String error) {
                mToast.makeText(error);
            }

            @Override
            public void end() {
                getView().cancelDialog();
            }
        });
    }
}
