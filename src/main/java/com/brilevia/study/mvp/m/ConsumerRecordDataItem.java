/*
 * Describes one purchase record: order number, goods and user ids, price, status, type, two time
 * strings, and nested UserInfo and GoodsInfo objects. Nothing in the class assigns its fields, and
 * every value is read through a getter.
 */
package com.brilevia.study.mvp.m;

import java.io.Serializable;

public class ConsumerRecordDataItem implements Serializable {
    private int id;
    private String order_sn;
    private int goods_id;
    /**
     * Price is an int here, while GoodsListData keeps price as a String and
     * SystemClassListItemData divides its int price by 100.
     */
    private int price;
    private int status;
    private int user_id;
    private String crreate_time;
    private String update_time;
    private int type;
    /**
     * UserInfo has no getters, so holders of this record can get the nested object but cannot read
     * its values.
     */
    private UserInfo userInfo;
    private GoodsInfo goodsInfo;

    public int getId() {
        return id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public int getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getCrreate_time() {
        return crreate_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public int getType() {
        return type;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public GoodsInfo getGoodsInfo() {
        return goodsInfo;
    }
}
