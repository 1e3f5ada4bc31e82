/*
 * Types a BaseBean payload as a ListData of GoodsListData items.
 */
package com.brilevia.study.mvp.m;

import com.brilevia.study.base.BaseBean;
import com.brilevia.study.base.ListData;

public class GoodsBean extends BaseBean<ListData<GoodsListData>> {
}
