/*
 * Types a ListBean over MyGoodsBeanItem entries.
 */
package com.brilevia.study.mvp.m;

import com.brilevia.study.base.ListBean;

public class MyGoodsBean extends ListBean<MyGoodsBeanItem> {


}
