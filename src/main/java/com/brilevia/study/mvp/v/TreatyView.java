/*
 * Window that TreatyPresenter feeds with the user agreement and privacy content strings.
 */
package com.brilevia.study.mvp.v;

import com.brilevia.study.base.BaseWindow;

public interface TreatyView extends BaseWindow {


    void loadUserAgreement(String content);//用户协议

    void loadPrivacy(String content);//隐私协议

    void loadError(String msg);


}
