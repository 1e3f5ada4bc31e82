/*
 * Backs the user screen: sends feedback text, fetches the user profile and caches it in User
 * before handing it to UserView, and loads the agreement and privacy texts the same way
 * TreatyPresenter does. sendFeedBack and loadUserMessage open no dialog and report no errors; only
 * the two text loaders show a loading dialog and toast failures.
 */
package com.brilevia.study.mvp.p;

import com.brilevia.study.base.ApiBack;
import com.brilevia.study.base.BaseBean;
import com.brilevia.study.base.BasePresenter;
import com.brilevia.study.mvp.m.GoodsBean;
import com.brilevia.study.mvp.m.TreatyBean;
import com.brilevia.study.mvp.m.User;
import com.brilevia.study.mvp.v.UserView;
import com.brilevia.study.view.mToast;

public class UserPresenter extends BasePresenter<UserView> {

    //发送反馈信息
    public void sendFeedBack(String msg) {
        // The response is typed as GoodsBean, but every callback is empty, so the caller gets no
        // signal whether the feedback was accepted.
        addDisposable(apiService().sendFeedBack(msg), new ApiBack<GoodsBean>() {
            @Override
            public void onSuccessful(GoodsBean data) {
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void end() {
            }
        });
    }

    //加载用户消息
    public void loadUserMessage() {
        addDisposable(apiService().getUserData(), new ApiBack<BaseBean<User>>() {
            @Override
            public void onSuccessful(BaseBean<User> data) {
                // The profile is cached in User first, so other readers see it by the time the
                // view updates.
                User.putUser(data.getD());
                getView().loadUserMessageSucceed(data.getD());
            }

            // Failures leave the view unchanged and show nothing to the user.
            @Override
            public void onError(String msg) {
            }

            @Override
            public void end() {
            }
        });
    }

    //加载用户协议
    public void loadUserAgreement() {
        getView().openHttpDialog("加载中...");
        // Same key and flow as TreatyPresenter.loadUserAgreement, but the content goes to
        // UserView.
        addDisposable(apiService().getTreaty("user"), new ApiBack<TreatyBean>() {
            @Override
            public void onSuccessful(TreatyBean data) {
                getView().loadUserAgreement(data.getD().getContent());
            }

            @Override
            public void onError(String msg) {
                mToast.makeText(msg);
            }

            @Override
            public void end() {
                getView().cancelDialog();
            }
        });

    }

    //加载隐私协议
    public void loadPrivacy() {
        getView().openHttpDialog("加载中...");
        // "wangxiaoAppPrivacy" is the key passed for the privacy text.
        addDisposable(apiService().getTreaty("wangxiaoAppPrivacy"), new ApiBack<TreatyBean>() {
            @Override
            public void onSuccessful(TreatyBean data) {
                getView().loadPrivacy(data.getD().getContent());
            }

            @Override
            public void onError(String msg) {
                mToast.makeText(msg);
            }

            @Override
            public void end() {
                getView().cancelDialog();
            }
        });
    }

}
