package com.brilevia.study.base;

import android.view.View;

/**
 * Contract shared by activities and popups that host a presenter.
 */
public interface BaseWindow<P extends BasePresenter> {
    /**
     * 创建Presenter
     *
     * @return BasePresenter 实例
     */
    P createPresenter();

    /**
     * 布局ID
     */
    int getLayoutId();

    /**
     * 获取WindowView
     *
     * @return Window容器
     */
    View getView();

    /**
     * 显示加载进度条
     *
     * @param msg 进度描述
     */
    void openHttpDialog(String msg);

    /**
     * 取消进度条
     */
    void cancelDialog();

    /**
     * 绑定控件
     */
    void bindView();

    /**
     * 销毁
     */
    void destroy();

    /**
     * 更新信息
     */
    void updateData();
}
