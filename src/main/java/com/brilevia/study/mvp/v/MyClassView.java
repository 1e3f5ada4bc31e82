/*
 * Combines a BaseListView of MyGoodsBeanItem with a String-typed BaseView and adds nothing else.
 */
package com.brilevia.study.mvp.v;

import com.brilevia.study.base.BaseListView;
import com.brilevia.study.base.BaseView;
import com.brilevia.study.mvp.m.MyGoodsBeanItem;

public interface MyClassView extends BaseListView<MyGoodsBeanItem>, BaseView<String> {

}
