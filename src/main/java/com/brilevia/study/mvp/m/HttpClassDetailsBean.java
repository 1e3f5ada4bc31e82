/*
 * Models a course detail response: the BaseBean payload HttpClassDetailsData carries the goods
 * fields, the open, login, purchase and contract flags, the category, thumbnail and teacher, and a
 * list of ChapterBean. Each ChapterBean in turn holds its VideoMessageBean list, so the whole
 * course outline arrives in one object. The payload and its nested types CateData, Thumb,
 * TeacherMessageBean, ChapterBean and VideoMessageBean all implement Serializable.
 */
package com.brilevia.study.mvp.m;

import com.brilevia.study.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程详情信息
 */
public class HttpClassDetailsBean extends BaseBean<HttpClassDetailsBean.HttpClassDetailsData> {

    /**
     * This is a non-static inner class, so each instance is bound to an enclosing
     * HttpClassDetailsBean and cannot be created with new without one.
     */
    public class HttpClassDetailsData implements Serializable {

        private int id;
        private int cate_id;
        private String goods_name;
        private String goods_sn;
        private String desc;
        private String content;
        private String price;
        private int goods_type;
        private int thumb_id;
        private int teacher_id;
        /**
         * expire is the only long field here; MyGoodsBeanItem stores its expire as an int.
         */
        private long expire;
        private int views;
        private int buy_num;
        /**
         * is_open, is_login, is_buy and is_contract are plain ints with no boolean helpers, so
         * callers compare the raw numbers themselves.
         */
        private int is_open;
        private CateData cate;
        private int is_login;
        private int is_buy;
        private int is_contract;
        private String order_sn;
        private Thumb thumb;
        private TeacherMessageBean teacher;
        private List<ChapterBean> lib;

        public int getId() {
            return id;
        }

        public int getCate_id() {
            return cate_id;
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

        public String getContent() {
            return content;
        }

        public String getPrice() {
            return price;
        }

        public int getThumb_id() {
            return thumb_id;
        }

        public int getTeacher_id() {
            return teacher_id;
        }

        public long getExpire() {
            return expire;
        }

        public int getViews() {
            return views;
        }

        public int getBuy_num() {
            return buy_num;
        }

        public int getIs_open() {
            return is_open;
        }

        public CateData getCate() {
            return cate;
        }

        public int getIs_login() {
            return is_login;
        }

        public int getIs_buy() {
            return is_buy;
        }

        public int getIs_contract() {
            return is_contract;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public Thumb getThumb() {
            return thumb;
        }

        public TeacherMessageBean getTeacher() {
            return teacher;
        }

        public int getGoods_type() {
            return goods_type;
        }

        /**
         * Prints every field, and the nested objects go through their own toString. CateData,
         * Thumb and TeacherMessageBean define none, so cate, thumb and teacher print as class name
         * and hash code. lib prints as a list of chapter names, because ChapterBean.toString
         * returns lib_name. content is printed in full, so the result can be long.
         */
        @Override
        public String toString() {
            return "HttpClassDetailsData{" +
                    "id=" + id +
                    ", cate_id=" + cate_id +
                    ", goods_name='" + goods_name + '\'' +
                    ", goods_sn='" + goods_sn + '\'' +
                    ", desc='" + desc + '\'' +
                    ", content='" + content + '\'' +
                    ", price='" + price + '\'' +
                    ", goods_type=" + goods_type +
                    ", thumb_id=" + thumb_id +
                    ", teacher_id=" + teacher_id +
                    ", expire=" + expire +
                    ", views=" + views +
                    ", buy_num=" + buy_num +
                    ", is_open=" + is_open +
                    ", cate=" + cate +
                    ", is_login=" + is_login +
                    ", is_buy=" + is_buy +
                    ", is_contract=" + is_contract +
                    ", order_sn='" + order_sn + '\'' +
                    ", thumb=" + thumb +
                    ", teacher=" + teacher +
                    ", lib=" + lib +
                    '}';
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it are seen by every
         * holder of this payload.
         */
        public List<ChapterBean> getLib() {
            return lib;
        }

    }
}
