/*
 * Holds one page of the user's courses as MyGoodsBeanItem entries together with paging counters.
 * Only the item list has a getter.
 */
package com.brilevia.study.mvp.m;

import java.util.List;

/**
 * 我的课程
 */
public class MyClassData {
    private int per_page;
    private int current_page;
    private int last_page;
    private int total;
    private List<MyGoodsBeanItem> data;

    public List<MyGoodsBeanItem> getData() {
        return data;
    }


}
