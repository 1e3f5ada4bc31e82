/*
 * Carries one purchased course entry: order number, goods id, name and serial, thumbnail, expiry,
 * and learned and total chapter counts. The class is Parcelable, so an entry can be passed between
 * Android components. writeToParcel, readFromParcel and the Parcel constructor all handle the same
 * nine fields in the same order, and CREATOR rebuilds an item through the Parcel constructor.
 * Thumb goes through writeSerializable because it implements Serializable rather than Parcelable.
 */
package com.brilevia.study.mvp.m;

import android.os.Parcel;
import android.os.Parcelable;

public class MyGoodsBeanItem implements Parcelable {
    private String order_sn;
    private int goods_id;
    private String goods_name;
    private String goods_sn;
    private int thumb_id;
    /**
     * expire is an int here, unlike the long expire in HttpClassDetailsData.
     */
    private int expire;
    private int learned_num;
    private int chapter_num;
    private Thumb thumb;

    public String getOrder_sn() {
        return order_sn;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public int getThumb_id() {
        return thumb_id;
    }

    public int getExpire() {
        return expire;
    }

    public int getLearned_num() {
        return learned_num;
    }

    public int getChapter_num() {
        return chapter_num;
    }


    public Thumb getThumb() {
        return thumb;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order (order_sn, goods_id, goods_name, goods_sn, thumb_id, expire, learned_num,
     * chapter_num, thumb) is read back one for one. Any field that is added, removed or moved must
     * change here, in readFromParcel and in the Parcel constructor together; otherwise later
     * values are read from the wrong positions.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.order_sn);
        dest.writeInt(this.goods_id);
        dest.writeString(this.goods_name);
        dest.writeString(this.goods_sn);
        dest.writeInt(this.thumb_id);
        dest.writeInt(this.expire);
        dest.writeInt(this.learned_num);
        dest.writeInt(this.chapter_num);
        // Thumb is written with Java serialization; a null thumb is written as null and read back
        // as null.
        dest.writeSerializable(this.thumb);
    }


    /**
     * Refills an existing instance from a Parcel; CREATOR does not call this method and builds new
     * items through the Parcel constructor instead.
     */
    public void readFromParcel(Parcel source) {
        this.order_sn = source.readString();
        this.goods_id = source.readInt();
        this.goods_name = source.readString();
        this.goods_sn = source.readString();
        this.thumb_id = source.readInt();
        this.expire = source.readInt();
        this.learned_num = source.readInt();
        this.chapter_num = source.readInt();
        this.thumb = (Thumb) source.readSerializable();
    }

    public MyGoodsBeanItem() {
    }

    /**
     * Called by CREATOR; it must read the values in exactly the order that writeToParcel wrote
     * them.
     */
    protected MyGoodsBeanItem(Parcel in) {
        this.order_sn = in.readString();
        this.goods_id = in.readInt();
        this.goods_name = in.readString();
        this.goods_sn = in.readString();
        this.thumb_id = in.readInt();
        this.expire = in.readInt();
        this.learned_num = in.readInt();
        this.chapter_num = in.readInt();
        this.thumb = (Thumb) in.readSerializable();
    }

    /**
     * Android finds this field by the name CREATOR when unparceling, so it must stay public,
     * static and under this name.
     */
    public static final Parcelable.Creator<MyGoodsBeanItem> CREATOR = new Parcelable.Creator<MyGoodsBeanItem>() {
        @Override
        public MyGoodsBeanItem createFromParcel(Parcel source) {
            return new MyGoodsBeanItem(source);
        }

        // Supplies a typed array of the requested size whose entries are null, for unparceling
        // arrays of items.
        @Override
        public MyGoodsBeanItem[] newArray(int size) {
            return new MyGoodsBeanItem[size];
        }
    };
}
