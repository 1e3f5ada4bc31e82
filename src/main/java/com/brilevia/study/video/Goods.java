/*
 * Stores a goods record as a LitePal row keyed by goodsSn, and carries it between Android
 * components as a Parcelable. Chapters link to it through their own goodsSn: getChapter finds or
 * creates them, and getChapterList reads them back. Parceling carries only the three public
 * fields.
 */
package com.brilevia.study.video;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.List;

import org.litepal.crud.DataSupport;

public class Goods extends DataSupport implements Parcelable {
    public String goodsSn;
    public String goodsName;
    public String goodsImage;

    public Goods() {
    }

    public Goods(String goodsSn, String goodsName, String goodsImage) {
        this.goodsSn = goodsSn;
        this.goodsName = goodsName;
        this.goodsImage = goodsImage;
    }

    /**
     * Finds the chapter by id alone. When none exists, it creates one tagged with this goodsSn and
     * saves it, so a repeated call returns the stored row with the name it was first given.
     */
    public Chapter getChapter(int id, String chapterName) {
        Chapter chapter = Chapter.get(id);
        if (chapter == null) {
            chapter = new Chapter(id, chapterName);
            chapter.setGoodsSn(this.goodsSn);
            chapter.save();
        }
        return chapter;
    }

    /**
     * True for zero or one chapter; Chapter.delete calls it before removing itself, so one means
     * that chapter is the last.
     */
    public boolean noVideoExist() {
        List<Chapter> chapterList = getChapterList();
        Log.v("Goods noVideoExist",chapterList+"  "+(chapterList!=null?chapterList.size():0) );
        return chapterList==null||chapterList.size()<=1;
    }

    public List<Chapter> getChapterList() {
        List<Chapter> chapters = Chapter.where("goodsSn = ?", goodsSn).find(Chapter.class);
        return chapters;
    }

    public static Goods get(String goodsSn) {
        List<Goods> goodsList = where("goodsSn = ?", goodsSn).find(Goods.class);
        if (goodsList != null && goodsList.size() > 0) {
            return goodsList.get(0);
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(goodsSn);
        parcel.writeString(goodsName);
        parcel.writeString(goodsImage);
    }

    public void readFromParcel(Parcel parcel) {
        goodsSn = parcel.readString();
        goodsName = parcel.readString();
        goodsImage = parcel.readString();
    }

    public static final Parcelable.Creator<Goods> CREATOR = new Parcelable.Creator<Goods>() {
        @Override
        public Goods createFromParcel(Parcel in) {
            return new Goods(in);
        }

        @Override
        public Goods[] newArray(int size) {
            return new Goods[size];
        }
    };

    protected Goods(Parcel in) {
        goodsSn = in.readString();
        goodsName = in.readString();
        goodsImage = in.readString();
    }
}
