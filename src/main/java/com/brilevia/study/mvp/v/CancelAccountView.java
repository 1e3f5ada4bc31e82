/*
 * Window callbacks pairing success and error for sending a security code and for cancelling the
 * account.
 */
package com.brilevia.study.mvp.v;

import com.brilevia.study.base.BaseWindow;

public interface CancelAccountView extends BaseWindow{

    void sendSecuritySucceed(String msg);

    void sendSecurityError(String msg);

    void cancelAccountSucceed();

    void cancelAccountError(String msg);
}
