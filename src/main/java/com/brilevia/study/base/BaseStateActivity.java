/*
 * Activity base that switches between two views chosen by the subclass: loadError shows the error
 * view and hides the success view, and loadSucceed does the opposite. Both views are looked up
 * once inside getView(), using the ids from getLoadErrorId and getLoadSucceedId, and then cached.
 * Both ids must exist in that view, or the visibility calls fail.
 */
package com.brilevia.study.base;

import android.view.View;

public abstract class BaseStateActivity<P extends BasePresenter, D> extends BaseActivity<P> implements BaseView<D> {


    private View loadErrorView;
    private View loadSucceedView;

    public abstract int getLoadErrorId();

    public abstract int getLoadSucceedId();

    @Override
    public void loadError(String errorMsg) {
        if (loadErrorView == null) {
            loadErrorView = getView().findViewById(getLoadErrorId());
        }
        if (loadSucceedView == null) {
            loadSucceedView = getView().findViewById(getLoadSucceedId());
        }
        loadErrorView.setVisibility(View.VISIBLE);
        loadSucceedView.setVisibility(View.GONE);
    }


    @Override
    public void loadSucceed(D data) {
        if (loadErrorView == null) {
            loadErrorView = getView().findViewById(getLoadErrorId());
        }
        if (loadSucceedView == null) {
            loadSucceedView = getView().findViewById(getLoadSucceedId());
        }
        loadErrorView.setVisibility(View.GONE);
        loadSucceedView.setVisibility(View.VISIBLE);
    }
}
