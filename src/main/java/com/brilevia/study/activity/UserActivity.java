/*
 * Shows the stored user's avatar, nickname and phone, and drives two presenters through one set of
 * view callbacks. The page presenter saves the nickname, and a second presenter uploads the
 * avatar. The avatar is picked in the album picker opened by ImageBrowse.openSelect, and the pick
 * returns through onActivityResult. A success from either presenter toasts and redraws from User.
 */
package com.brilevia.study.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.brilevia.study.R;
import com.brilevia.study.base.BaseActivity;
import com.brilevia.study.base.BaseView;
import com.brilevia.study.mvp.m.User;
import com.brilevia.study.mvp.p.UpdateAvatarPresenter;
import com.brilevia.study.mvp.p.UpdateUserMessagePresenter;
import com.brilevia.study.utils.MyGlideUrl;
import com.brilevia.study.view.ImageBrowse;
import com.brilevia.study.view.mToast;

import java.util.ArrayList;

/**
 * 个人信息: the logged-in user's avatar, nickname and phone; the avatar is picked from the album and
 * uploaded, the nickname edited and saved.
 */
public class UserActivity extends BaseActivity<UpdateUserMessagePresenter> implements BaseView<String> {

    private ImageView ivAvatar;
    private EditText etNickname;
    private UpdateAvatarPresenter avatarPresenter;

    @Override
    public void bindView() {
        // The second presenter is bound here to the same view callbacks and is detached in destroy
        // before the base class runs its own teardown.
        avatarPresenter = new UpdateAvatarPresenter();
        avatarPresenter.bindView(this);
        ivAvatar = findViewById(R.id.ivAvatar);
        etNickname = findViewById(R.id.etNickname);
        etNickname.setText(User.getInstance().getNickname());
        findViewById(R.id.layoutAvatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageBrowse.openSelect(1);
            }
        });
        findViewById(R.id.btSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p.commitUpdateMessage(etNickname.getText().toString().trim());
            }
        });
        showUser();
    }

    /**
     * Redraws only the avatar and phone; the nickname field keeps whatever the user typed.
     */
    private void showUser() {
        User user = User.getInstance();
        String avatar = user.getAvatar();
        if (!TextUtils.isEmpty(avatar)) {
            // An empty avatar url skips the request and loads the default user icon directly. A
            // url that fails to load also falls back to that icon.
            Glide.with(ivAvatar).load(new MyGlideUrl(avatar)).apply(new RequestOptions().error(R.mipmap.icon_user_un)).into(ivAvatar);
        } else {
            Glide.with(ivAvatar).load(R.mipmap.icon_user_un).into(ivAvatar);
        }
        ((TextView) findViewById(R.id.tvPhone)).setText(user.getPhone());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ImageBrowse.REQUEST && resultCode == RESULT_OK) {
            // The picker returns its photos under this key. A null or empty list uploads nothing,
            // and otherwise only the first photo's path is sent.
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (resultPhotos != null && resultPhotos.size() > 0) {
                avatarPresenter.updateAvatar(resultPhotos.get(0).path);
            }
        }
    }

    /**
     * Both presenters answer here. The avatar presenter has already stored the fresh user; the user
     * tab reloads the user from the server when it shows again.
     */
    @Override
    public void loadSucceed(String data) {
        mToast.makeText("修改成功");
        showUser();
    }

    @Override
    public void loadError(String msg) {
        mToast.makeText(msg);
    }

    @Override
    public void destroy() {
        avatarPresenter.detachView();
        super.destroy();
    }

    @Override
    public void updateData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user;
    }
}
