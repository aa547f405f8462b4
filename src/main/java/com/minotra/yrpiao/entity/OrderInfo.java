/*
 * Carries the reply to an order request (status, message, payment string, trade number and a
 * WeixinPayResult) and can pass between components as a Parcelable. writeToParcel and the Parcel
 * constructor handle the five fields in the same order, and they must stay that way because a
 * Parcel is read back by position.
 */
package com.minotra.yrpiao.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderInfo implements Parcelable {

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            return new OrderInfo(in);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };
    private String status;
    private String msg;
    private String pay_string;
    private String trade_no;
    private WeixinPayResult wx_pay_string;

    /**
     * The empty constructor lets code build an instance and fill it through the setters.
     */
    public OrderInfo(){

    }

    protected OrderInfo(Parcel in) {
        status = in.readString();
        msg = in.readString();
        pay_string = in.readString();
        trade_no = in.readString();
        // Uses WeixinPayResult's class loader so the nested object's class can be found; a null
        // written by writeParcelable reads back as null.
        wx_pay_string = in.readParcelable(WeixinPayResult.class.getClassLoader());
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPay_string() {
        return pay_string;
    }

    public void setPay_string(String pay_string) {
        this.pay_string = pay_string;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    public WeixinPayResult getWx_pay_string() {
        return wx_pay_string;
    }

    public void setWx_pay_string(WeixinPayResult wx_pay_string) {
        this.wx_pay_string = wx_pay_string;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(msg);
        dest.writeString(pay_string);
        dest.writeString(trade_no);
        dest.writeParcelable(wx_pay_string, flags);
    }
}
