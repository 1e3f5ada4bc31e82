/*
 * Submits a new nickname for the current user and reports the outcome to a String-typed BaseView,
 * echoing the submitted nickname back on success.
 */
package com.brilevia.study.mvp.p;

import com.brilevia.study.base.ApiBack;
import com.brilevia.study.base.BasePresenter;
import com.brilevia.study.base.BaseView;

import java.util.HashMap;
import java.util.Map;

public class UpdateUserMessagePresenter extends BasePresenter<BaseView<String>> {

    //提交昵称修改
    public void commitUpdateMessage(String nickname) {
        Map map = new HashMap();
        // Prefixing "" turns a null nickname into the text "null" instead of a null map value.
        map.put("nickname", "" + nickname);
        getView().openHttpDialog("提交中...");
        addDisposable(apiService().editUserInfo(map), new ApiBack() {
            @Override
            public void onSuccessful(Object data) {
                // The view gets the nickname passed in, not a value read from the response.
                if (isViewAttached()) getView().loadSucceed(nickname);
            }

            @Override
            public void onError(String msg) {
                if (isViewAttached()) getView().loadError(msg);
            }

            @Override
            public void end() {
                if (isViewAttached()) getView().cancelDialog();
            }
        });
    }

}
