/*
 * loadPayData has an empty body, so this presenter sends no request.
 */
package com.brilevia.study.mvp.p;

import com.brilevia.study.base.BasePresenter;
import com.brilevia.study.base.BaseView;

public class WXPayPresenter extends BasePresenter<BaseView<String>> {

    public void loadPayData() {
    }

}
