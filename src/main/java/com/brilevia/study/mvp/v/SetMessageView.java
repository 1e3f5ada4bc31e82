/*
 * Window callbacks for avatar, nickname and password changes, each success taking a string, with
 * one shared error callback.
 */
package com.brilevia.study.mvp.v;

import com.brilevia.study.base.BaseWindow;

public interface SetMessageView extends BaseWindow {
    void setAvatarSucceed(String imgUrl);

    void setNameSucceed(String nickName);

    void setPwdSucceed(String msg);

    void setError(String msg);
}
