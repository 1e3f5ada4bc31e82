/*
 * Window contract with one argument-less callback, loadPayDataSucceed.
 */
package com.brilevia.study.mvp.v;

import com.brilevia.study.base.BaseWindow;

public interface WXPayView extends BaseWindow {
    void loadPayDataSucceed();

}
