/*
 * Models a system course list: the ListBean items, SystemClassListItemData, carry id, type, cover,
 * price, title, content and two time strings. Items are Parcelable: writeToParcel, readFromParcel
 * and the Parcel constructor all handle the fields in one fixed order, and CREATOR rebuilds items
 * through that constructor. Price is stored as an integer and exposed as a float divided by 100.
 */
package com.brilevia.study.mvp.m;

import android.os.Parcel;
import android.os.Parcelable;

import com.brilevia.study.base.ListBean;

/**
 * 系统课程
 */
public class SystemClassListItemBean extends ListBean<SystemClassListItemBean.SystemClassListItemData> {
    /**
     * This is a static nested class, so items can be created and unparceled without an enclosing
     * list bean.
     */
    public static class SystemClassListItemData implements Parcelable {

        private int id;
        private int type;
        private String cover;
        private int price;
        private String title;
        private String content;
        private String create_time;
        private String update_time;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getCover() {
            return cover;
        }

        /**
         * The cast happens before the division, so it is done in floating point: price 1999 gives
         * about 19.99, where integer division would give 19.
         */
        public float getPrice() {
            return (float) price/100;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        /**
         * Returns the same object as the CREATOR field.
         */
        public static Parcelable.Creator<SystemClassListItemData> getCREATOR() {
            return CREATOR;
        }

        /**
         * Returns 0 because no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order is id, type, cover, price, title, content, create_time, update_time, and
         * readFromParcel and the Parcel constructor must match it exactly. The raw int price is
         * written, not the divided float, so a round trip keeps the price exact.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeInt(this.type);
            dest.writeString(this.cover);
            dest.writeInt(this.price);
            dest.writeString(this.title);
            dest.writeString(this.content);
            dest.writeString(this.create_time);
            dest.writeString(this.update_time);
        }

        /**
         * Refills an existing instance in place; CREATOR builds new instances through the Parcel
         * constructor instead.
         */
        public void readFromParcel(Parcel source) {
            this.id = source.readInt();
            this.type = source.readInt();
            this.cover = source.readString();
            this.price = source.readInt();
            this.title = source.readString();
            this.content = source.readString();
            this.create_time = source.readString();
            this.update_time = source.readString();
        }

        public SystemClassListItemData() {
        }

        /**
         * Reads the same eight values in the same order as writeToParcel writes them.
         */
        protected SystemClassListItemData(Parcel in) {
            this.id = in.readInt();
            this.type = in.readInt();
            this.cover = in.readString();
            this.price = in.readInt();
            this.title = in.readString();
            this.content = in.readString();
            this.create_time = in.readString();
            this.update_time = in.readString();
        }

        /**
         * Unparceling looks up this field by the name CREATOR, so it stays public, static and
         * under this name.
         */
        public static final Parcelable.Creator<SystemClassListItemData> CREATOR = new Parcelable.Creator<SystemClassListItemData>() {
            @Override
            public SystemClassListItemData createFromParcel(Parcel source) {
                return new SystemClassListItemData(source);
            }

            // Returns an array of the requested size with null entries.
            @Override
            public SystemClassListItemData[] newArray(int size) {
                return new SystemClassListItemData[size];
            }
        };
    }
}
