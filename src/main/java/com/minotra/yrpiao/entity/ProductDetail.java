/*
 * Full shop product record that is also Parcelable. Only id, goods_name, pic, price and select are
 * written and read, in that order, so sold and description also come back null after a Parcel
 * round trip.
 */
package com.minotra.yrpiao.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProductDetail implements Parcelable {

    public static final Creator<ProductDetail> CREATOR = new Creator<ProductDetail>() {
        @Override
        public ProductDetail createFromParcel(Parcel in) {
            return new ProductDetail(in);
        }

        @Override
        public ProductDetail[] newArray(int size) {
            return new ProductDetail[size];
        }
    };
    private int id;
    private String goods_name;
    private String pic;
    private String price;
    /**
     * The one mutable field, changed through setSelect. It is parcelled, so its value survives a
     * Parcel round trip.
     */
    private int select;
    // Shown on the detail screen only; not carried through the cart's Parcel.
    private List<String> pics;
    private String sold;
    private String description;

    /**
     * The empty constructor builds an instance outside the Parcel path.
     */
    public ProductDetail(){

    }

    /**
     * Any new parcelled field must be added both here and in writeToParcel, at the same position.
     */
    protected ProductDetail(Parcel in) {
        id = in.readInt();
        goods_name = in.readString();
        pic = in.readString();
        price = in.readString();
        select = in.readInt();
    }

    public int getId() {
        return id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public List<String> getPics() {
        return pics;
    }

    public String getSold() {
        return sold;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(goods_name);
        dest.writeString(pic);
        dest.writeString(price);
        dest.writeInt(select);
    }
}
