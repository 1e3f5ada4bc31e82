/*
 * Handles account cancellation in two steps. sendSecurityCode asks the server to send a
 * verification code for the cancel operation, and cancelAccount submits the phone number with that
 * code. Both build a form map with a fixed +86 area code, open a progress dialog, and close it in
 * end whichever way the request finishes. After a successful cancellation the view is notified and
 * then the local login is cleared.
 */
package com.brilevia.study.mvp.p;

import com.brilevia.study.base.ApiBack;
import com.brilevia.study.base.BaseBean;
import com.brilevia.study.base.BasePresenter;
import com.brilevia.study.http.RetrofitManager;
import com.brilevia.study.mvp.m.User;
import com.brilevia.study.mvp.v.CancelAccountView;

import java.util.HashMap;
import java.util.Map;

public class CancelAccountPresenter extends BasePresenter<CancelAccountView> {
    public void cancelAccount(String phone, String code) {
        getView().openHttpDialog("注销中...");
        Map<String, String> map = new HashMap<>();
        // The area code travels separately from the phone number.
        map.put("area_code", "+86");
        map.put("phone", phone);
        map.put("code", code);
        addDisposable(apiService().cancelAccount(map), new ApiBack() {
            @Override
            public void onSuccessful(Object result) {
                getView().cancelAccountSucceed();
                // The local user is cleared only on success; a failed cancellation keeps the
                // login.
                User.LogOut();
            }

            @Override
            public void onError(String error) {
                getView().cancelAccountError(error);
            }

            @Override
            public void end() {
                getView().cancelDialog();
            }
        });
    }

    public void sendSecurityCode(String phone, String randstr, String ticket) {
        getView().openHttpDialog("发送中...");
        Map<String, String> map = new HashMap<>();
        map.put("area_code", "+86");
        map.put("phone", phone);
        map.put("operation", "注销账号");
        map.put("randstr", randstr);
        map.put("ticket", ticket);
        getView().openHttpDialog("请求中...");
        // Uses RetrofitManager's static service instead of apiService(). Every callback checks the
        // view first, since the request can finish after the screen has detached.
        addDisposable(RetrofitManager.getApiService().getSmsCode(map), new ApiBack<BaseBean>() {
            @Override
            public void onSuccessful(BaseBean bean) {
                if (isViewAttached())
                    getView().sendSecuritySucceed(bean.getMsg());
            }

            @Override
            public void onError(String error) {
                if (isViewAttached())
                    getView().sendSecurityError(error);
            }

            @Override
            public void end() {
                if (isViewAttached())
                    getView().cancelDialog();
            }
        });
    }
}
