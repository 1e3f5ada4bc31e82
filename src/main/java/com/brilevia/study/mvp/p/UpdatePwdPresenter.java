/*
 * Sends an SMS verification code to the current user's phone and changes the password with that
 * code. sendSecurityCode builds the request from the caller's randstr and ticket plus the stored
 * area code and phone; updatePwd then submits the code together with the hashed password. Both
 * open a dialog and report success, error and dialog closing to the view only while it is
 * attached.
 */
package com.brilevia.study.mvp.p;

import com.jeffmony.videocache.utils.ProxyCacheUtils;
import com.brilevia.study.base.ApiBack;
import com.brilevia.study.base.BaseBean;
import com.brilevia.study.base.BasePresenter;
import com.brilevia.study.base.BaseView;
import com.brilevia.study.http.RetrofitManager;
import com.brilevia.study.mvp.m.User;

import java.util.HashMap;
import java.util.Map;

public class UpdatePwdPresenter extends BasePresenter<BaseView<String>> {

    public void updatePwd(String password, String code) {
        getView().openHttpDialog("提交中...");
        // The password is hashed with the video-cache library's MD5 helper before sending.
        String pwd = ProxyCacheUtils.computeMD5(password);
        // The same hash fills both password arguments of changePwd.
        addDisposable(apiService().changePwd(User.getInstance().getArea_code(), User.getInstance().getPhone(),
                code, pwd, pwd), new ApiBack() {
            @Override
            public void onSuccessful(Object data) {
                // The success text is fixed and not read from the response.
                if (isViewAttached()) getView().loadSucceed("修改成功");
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

    //发送验证码
    public void sendSecurityCode(String randstr,String ticket) {
        Map<String, String> map = new HashMap<>();
        map.put("randstr",randstr);
        map.put("ticket",ticket);
        map.put("area_code", User.getInstance().getArea_code());
        map.put("phone", User.getInstance().getPhone());
        // A fixed operation label is sent with the request alongside the caller's randstr and
        // ticket.
        map.put("operation", "找回密码");
        getView().openHttpDialog("请求中...");
        // Uses RetrofitManager.getApiService() directly rather than the presenter's apiService().
        addDisposable(RetrofitManager.getApiService().getSmsCode(map), new ApiBack<BaseBean>() {
            @Override
            public void onSuccessful(BaseBean data) {
                // On success the view shows the server's own msg text.
                if (isViewAttached()) getView().loadSucceed(data.getMsg());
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
