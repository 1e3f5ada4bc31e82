/*
 * Window callbacks for three requests: loading the area-code list, logging in and sending a
 * security code. Each request has a success and an error method, and login success receives the
 * raw BaseBean.
 */
package com.brilevia.study.mvp.v;

import com.brilevia.study.base.BaseBean;
import com.brilevia.study.base.BaseWindow;
import com.brilevia.study.mvp.m.AreaCodeBean;

import java.util.List;

public interface LoginView extends BaseWindow {

    void loadAreaCodeSucceed(List<AreaCodeBean.AreaCode> list);

    void loadAreaCodeError(String msg);

    void loginSucceed(BaseBean data);

    void loginError(String msg);

    void sendSecuritySucceed(String msg);

    void sendSecurityError(String msg);
}
