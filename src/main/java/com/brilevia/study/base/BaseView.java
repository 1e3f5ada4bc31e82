package com.brilevia.study.base;

/**
 * Result callbacks a screen receives for a single load.
 */
public interface BaseView<D> extends BaseWindow {

    /**
     * 加载异常
     *
     * @param errorMsg 异常信息
     */
    void loadError(String errorMsg);

    void loadSucceed(D data);
}
