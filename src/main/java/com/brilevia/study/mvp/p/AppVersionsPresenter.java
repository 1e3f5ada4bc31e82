/*
 * Requests the app's update information and hands the response payload to the view. The end and
 * error callbacks do nothing, so a failed request reaches neither the view nor the user.
 */
package com.brilevia.study.mvp.p;

import com.brilevia.study.base.ApiBack;
import com.brilevia.study.base.BasePresenter;
import com.brilevia.study.mvp.m.UpdateBean;
import com.brilevia.study.mvp.v.AppVersionsView;

public class AppVersionsPresenter extends BasePresenter<AppVersionsView> {

    public void getVersionsMessage(){
        addDisposable(apiService().updateApp(), new ApiBack<UpdateBean>() {
            @Override
            public void onSuccessful(UpdateBean bean) {
                getView().getVersionMessage(bean.getD());
            }

            @Override
            public void end() {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

}
