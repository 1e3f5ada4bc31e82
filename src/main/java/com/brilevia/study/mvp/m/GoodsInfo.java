/*
 * Holds a goods id, name, thumbnail string and thumbnail id. Only the name and the thumbnail
 * string have getters.
 */
package com.brilevia.study.mvp.m;

/**
 * 商品信息
 */
public class GoodsInfo {
    private int id;
    private String goods_name;
    private String thumb;
    private int thumb_id;

    public String getThumb() {
        return thumb;
    }

    public String getGoods_name() {
        return goods_name;
    }
}
