/*
 * Presenter base fixed to a BaseListView, adding nothing beyond BasePresenter.
 */
package com.brilevia.study.base;

public abstract class BaseListPresenter extends BasePresenter<BaseListView> {
}
