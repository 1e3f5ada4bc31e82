/*
 * BaseListView specialised to SystemClassListItemBean.SystemClassListItemData items, with no extra
 * methods.
 */
package com.brilevia.study.mvp.v;

import com.brilevia.study.base.BaseListView;
import com.brilevia.study.mvp.m.SystemClassListItemBean;

public interface SystemClassView extends BaseListView<SystemClassListItemBean.SystemClassListItemData> {
}
