/*
 * Handles sign-in: sending a verification code, logging in by code or by password, changing the
 * password, and loading area codes. The three login-style calls share one path. On success they
 * store the access token with User.login, start loadUserMessage to fetch and store the user
 * record, then call loginSucceed; errors go to loginError. Only getAreaCode checks isViewAttached
 * before using the view.
 */
package com.brilevia.study.mvp.p;

import android.util.Log;

import com.jeffmony.videocache.utils.ProxyCacheUtils;
import com.brilevia.study.base.ApiBack;
import com.brilevia.study.base.BaseBean;
import com.brilevia.study.base.BasePresenter;
import com.brilevia.study.http.RetrofitManager;
import com.brilevia.study.mvp.m.AreaCodeBean;
import com.brilevia.study.mvp.m.User;
import com.brilevia.study.mvp.v.LoginView;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BasePresenter<LoginView> {

    /**
     * Builds the form map from the arguments; randstr and ticket are sent exactly as the caller
     * gives them.
     */
    public void sendSecurityCode(String areaCode, String phone, String operation, String randstr, String ticket) {
        Log.v(TAG, areaCode + "  " + phone + "  " + operation);
        Map<String, String> map = new HashMap<>();
        map.put("area_code", areaCode);
        map.put("phone", phone);
        map.put("randstr", randstr);
        map.put("ticket", ticket);
        map.put("operation", operation);
        // Uses RetrofitManager.getApiService() directly instead of apiService(); no dialog is
        // opened here, yet end() still calls cancelDialog.
        addDisposable(RetrofitManager.getApiService().getSmsCode(map), new ApiBack<BaseBean>() {
            @Override
            public void onSuccessful(BaseBean data) {
                // The server's msg text is passed on as the success message.
                getView().sendSecuritySucceed(data.getMsg());
            }

            @Override
            public void onError(String msg) {
                getView().sendSecurityError(msg);
            }

            @Override
            public void end() {
                getView().cancelDialog();
            }
        });
    }

    public void securityCodeLogin(String area_code, String mobile, String code) {
        getView().openHttpDialog("登录中...");
        addDisposable(RetrofitManager.getApiService().phoneLogin(area_code, mobile, code), new ApiBack<BaseBean>() {
            @Override
            public void onSuccessful(BaseBean data) {
                // loadUserMessage only starts its request, so loginSucceed runs before the user
                // record has been stored.
                User.login(data.getAccess_token());
                loadUserMessage();
                getView().loginSucceed(data);
            }

            @Override
            public void onError(String msg) {
                getView().loginError(msg);
            }

            @Override
            public void end() {
                getView().cancelDialog();
            }
        });
    }

    public void pwdLogin(String area_code, String mobile, String password) {
        getView().openHttpDialog("登录中...");
        // Only the computeMD5 result goes to accountLogin; the typed password itself is not sent.
        String ps = ProxyCacheUtils.computeMD5(password);
        addDisposable(apiService().accountLogin(area_code, mobile, ps), new ApiBack<BaseBean>() {
            @Override
            public void onSuccessful(BaseBean data) {
                User.login(data.getAccess_token());
                loadUserMessage();
                getView().loginSucceed(data);
            }

            @Override
            public void onError(String msg) {
                getView().loginError(msg);
            }

            @Override
            public void end() {
                getView().cancelDialog();
            }
        });
    }

    public void changePwd(String areaCode, String phone, String smsCode, String password, String againPassword) {
        getView().openHttpDialog("提交中...");
        String ps = ProxyCacheUtils.computeMD5(password);
        // Both entries pass through the same function, so equal inputs are sent as equal values.
        String ap = ProxyCacheUtils.computeMD5(againPassword);
        addDisposable(apiService().changePwd(areaCode, phone, smsCode, ps, ap), new ApiBack<BaseBean>() {
            @Override
            public void onSuccessful(BaseBean data) {
                // A successful change is handled as a login: the returned token is stored and the
                // view gets loginSucceed.
                User.login(data.getAccess_token());
                loadUserMessage();
                getView().loginSucceed(data);
            }

            @Override
            public void onError(String msg) {
                getView().loginError(msg);
            }

            @Override
            public void end() {
                getView().cancelDialog();
            }
        });
    }

    /**
     * Fetches the current user and saves it with User.putUser; errors are ignored and nothing
     * reaches the view, so callers are not told if it fails.
     */
    public void loadUserMessage() {
        addDisposable(apiService().getUserData(), new ApiBack<BaseBean<User>>() {
            @Override
            public void onSuccessful(BaseBean<User> data) {
                User.putUser(data.getD());
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void end() {

            }
        });
    }

    public void getAreaCode() {
        // Unlike the other requests here, this passes an extra true to addDisposable; both
        // callbacks check isViewAttached first.
        addDisposable(apiService().getAreaCode(), new ApiBack<AreaCodeBean>() {
            @Override
            public void onSuccessful(AreaCodeBean data) {
                if (isViewAttached())
                    getView().loadAreaCodeSucceed(data.getD());
            }

            @Override
            public void onError(String msg) {
                if (isViewAttached())
                    getView().loadAreaCodeError(msg);
            }

            @Override
            public void end() {

            }
        }, true);
    }
}
