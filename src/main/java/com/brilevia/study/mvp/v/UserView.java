/*
 * Window that UserPresenter updates with the fetched User and with the agreement and privacy
 * texts. loadUserMessageSucceed is overloaded, with one form taking a raw List instead of a User.
 */
package com.brilevia.study.mvp.v;

import com.brilevia.study.base.BaseWindow;
import com.brilevia.study.mvp.m.User;

import java.util.List;

public interface UserView extends BaseWindow {

    void loadUserMessageSucceed(List item);

    void loadUserMessageSucceed(User user);

    void loadError(String msg);

    void loadUserAgreement(String content);//用户协议

    void loadPrivacy(String content);//隐私协议

    void loadUserMessageError(String msg);
}
