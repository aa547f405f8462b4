/*
 * Holds the seven string values of a payment request (appid, partnerid, prepayid, noncestr,
 * timestamp, package_name and sign), each with a getter and a setter. The object can travel
 * between Android components in a Parcel.
 */
package com.minotra.yrpiao.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WeixinPayResult implements Parcelable {

    /**
     * Parcelable factory: createFromParcel rebuilds an object through the protected Parcel
     * constructor, and newArray returns an array of the requested size whose slots are all null.
     */
    public static final Creator<WeixinPayResult> CREATOR = new Creator<WeixinPayResult>() {
        @Override
        public WeixinPayResult createFromParcel(Parcel in) {
            return new WeixinPayResult(in);
        }

        @Override
        public WeixinPayResult[] newArray(int size) {
            return new WeixinPayResult[size];
        }
    };
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String package_name;
    private String sign;

    /**
     * Every field stays null until the setters fill it.
     */
    public WeixinPayResult(){

    }

    /**
     * Reads the seven strings in exactly the order writeToParcel writes them. Adding or moving a
     * field means changing both places; otherwise every later value shifts into the wrong field.
     */
    protected WeixinPayResult(Parcel in) {
        appid = in.readString();
        partnerid = in.readString();
        prepayid = in.readString();
        noncestr = in.readString();
        timestamp = in.readString();
        package_name = in.readString();
        sign = in.readString();
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: appid, partnerid, prepayid, noncestr, timestamp, package_name, sign. The
        // Parcel constructor reads them back in this same sequence.
        dest.writeString(appid);
        dest.writeString(partnerid);
        dest.writeString(prepayid);
        dest.writeString(noncestr);
        dest.writeString(timestamp);
        dest.writeString(package_name);
        dest.writeString(sign);
    }
}
