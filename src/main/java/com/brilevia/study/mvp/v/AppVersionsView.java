/*
 * Window contract that receives one UpdateBean.UpdateData with the app version information.
 */
package com.brilevia.study.mvp.v;

import com.brilevia.study.base.BaseWindow;
import com.brilevia.study.mvp.m.UpdateBean;

public interface AppVersionsView extends BaseWindow {

    void getVersionMessage(UpdateBean.UpdateData message);
}
