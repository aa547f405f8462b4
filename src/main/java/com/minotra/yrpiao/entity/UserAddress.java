/*
 * One saved delivery address (id, name, phone and address text) that can be passed between Android
 * components in a Parcel. writeToParcel and the Parcel constructor must keep the same order of the
 * four strings (id, name, phone, address); otherwise each value lands in the wrong field when read
 * back.
 */
package com.minotra.yrpiao.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserAddress implements Parcelable {

    public static final Creator<UserAddress> CREATOR = new Creator<UserAddress>() {
        @Override
        public UserAddress createFromParcel(Parcel in) {
            return new UserAddress(in);
        }

        @Override
        public UserAddress[] newArray(int size) {
            return new UserAddress[size];
        }
    };
    private String id;
    private String name;
    private String phone;
    private String address;

    /**
     * Leaves all four fields null. With no setters, reading from a Parcel is the only way this
     * class fills them itself.
     */
    public UserAddress(){

    }

    protected UserAddress(Parcel in) {
        id = in.readString();
        name = in.readString();
        phone = in.readString();
        address = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public int describeContents() {
        // 0 declares no special Parcel contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(address);
    }
}
