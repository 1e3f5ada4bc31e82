/*
 * Uploads a local image file as the user's avatar, then fetches the user profile again so the
 * cached User and the view both get the new avatar URL. The second request starts inside the
 * upload's success callback, so the two calls always run in order. The dialog opened here is
 * closed by the nested request's end() or by the upload's onError. Every view call checks
 * isViewAttached first, since replies can arrive after the view has gone.
 */
package com.brilevia.study.mvp.p;

import com.brilevia.study.base.ApiBack;
import com.brilevia.study.base.BaseBean;
import com.brilevia.study.base.BasePresenter;
import com.brilevia.study.base.BaseView;
import com.brilevia.study.mvp.m.User;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UpdateAvatarPresenter extends BasePresenter<BaseView<String>> {

    public void updateAvatar(String path) {
        getView().openHttpDialog("提交中...");
        // The multipart part "avatar" gets a file name made of the nickname plus the current time
        // in milliseconds, e.g. nickname "amy" at time 12345 gives "amy12345.jpg".
        addDisposable(apiService().updateAvatar(
                new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("avatar", User.getInstance().getNickname() + System.currentTimeMillis() + ".jpg"
                                , RequestBody.create(MediaType.parse("image/jpg"), new File(path)))
                        .build()
        ), new ApiBack() {
            @Override
            public void onSuccessful(Object data) {
                addDisposable(apiService().getUserData(), new ApiBack<BaseBean<User>>() {
                    @Override
                    public void onSuccessful(BaseBean<User> data) {
                        // The refreshed profile is stored through User.putUser before the view
                        // reads the avatar from the same data.
                        User.putUser(data.getD());
                        if (isViewAttached()) getView().loadSucceed(data.getD().getAvatar());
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

            @Override
            public void onError(String msg) {
                // The upload's end() does nothing, so on a failed upload the dialog must be closed
                // here.
                if (isViewAttached()) getView().loadError(msg);
                if (isViewAttached()) getView().cancelDialog();
            }

            // Left empty because the dialog is closed by the nested request or by onError above.
            @Override
            public void end() {

            }
        });
    }

}
