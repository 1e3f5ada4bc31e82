/*
 * Sends a set of answers for one chapter as a JSON body and reports the result to
 * SubmitJobCommitView. The list is wrapped in Data so that Gson writes it under the key ans. It is
 * then sent with goods_id, lib_id and chapter_id while a progress dialog is shown.
 */
package com.brilevia.study.mvp.p;

import com.google.gson.Gson;
import com.brilevia.study.base.ApiBack;
import com.brilevia.study.base.BaseBean;
import com.brilevia.study.base.BasePresenter;
import com.brilevia.study.mvp.m.SubmitJobCommitBean;
import com.brilevia.study.mvp.v.SubmitJobCommitView;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SubmitJobCommitPresenter extends BasePresenter<SubmitJobCommitView> {
    public void commit(List<SubmitJobCommitBean> list, int goods_id, int lib_id, int chapter_id) {
        // For example, a list of two answers becomes {"ans":[{...},{...}]}; the field name ans
        // sets the key.
        String json = new Gson().toJson(new Data(list));
        getView().openHttpDialog("提交中...");
        // The body is sent with the media type application/json and UTF-8 charset.
        addDisposable(apiService().commitSubmitJob(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json), goods_id, lib_id, chapter_id), new ApiBack<BaseBean>() {
            @Override
            public void onSuccessful(BaseBean data) {
                if (isViewAttached())
                    getView().commitSucceed("提交成功");
            }

            @Override
            public void onError(String msg) {
                if (isViewAttached()) {
                    getView().commitError(msg);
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

    /**
     * Exists only to give the list its JSON key; Gson writes its single field ans.
     */
    public class Data {
        List<SubmitJobCommitBean> ans;

        public Data(List<SubmitJobCommitBean> ans) {
            this.ans = ans;
        }
    }
}
