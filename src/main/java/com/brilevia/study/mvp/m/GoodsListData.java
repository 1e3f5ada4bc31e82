/*
 * Describes one goods entry in a list: id, name, serial, description, price, thumbnail id and
 * Thumb object, and purchase and view counts, all read through getters. Both this class and its
 * Thumb implement Serializable.
 */
package com.brilevia.study.mvp.m;

import java.io.Serializable;

public class GoodsListData implements Serializable {
    private int id;
    private String goods_name;
    private String goods_sn;
    private String desc;
    /**
     * Price is kept as the String it arrives as, so any arithmetic on it needs parsing by the
     * caller first.
     */
    private String price;
    private int thumb_id;
    private Thumb thumb;
    private int buy_num;
    private int views;

    public int getId() {
        return id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public String getDesc() {
        return desc;
    }

    public String getPrice() {
        return price;
    }

    public int getThumb_id() {
        return thumb_id;
    }

    public int getViews() {
        return views;
    }

    public int getBuy_num() {
        return buy_num;
    }

    public Thumb getThumb() {
        return thumb;
    }
}
