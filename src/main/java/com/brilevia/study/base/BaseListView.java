/*
 * View contract for lists: one callback sets the initial data and the other delivers one more
 * page.
 */
package com.brilevia.study.base;

import java.util.List;

public interface BaseListView<D> extends BaseWindow {

    /**
     * 刷新列表初始化数据
     */
    void listViewRefresh(List<D> list);

    /**
     * 加载更多
     */
    void listViewLoadMore(List<D> list);
}
