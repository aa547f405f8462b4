/*
 * Holds sixteen string fields, covering a title, show time and place, trade numbers, payment
 * details, dates and several is_ flags, with a getter and setter for each and no other logic.
 * Every value, including money and the flags, stays as text. Any parsing or comparison therefore
 * happens in the caller, which must cope with null for fields that were never set.
 */
package com.minotra.yrpiao.entity;

public class MatchResult {

    private String title;
    private String show_time;
    private String show_place;
    /**
     * is_free, is_end, is_expired and is_show_btn are strings rather than booleans, so a check
     * must compare their text and treat null as a separate case.
     */
    private String is_free;
    /**
     * trade_no and thd_trade_no are separate fields with separate accessors; neither is derived
     * from the other.
     */
    private String trade_no;
    private String apply_time;
    private String pay_type_name;
    /**
     * pay_money is text, so summing or formatting it needs parsing first, and that parsing fails
     * on null or non-numeric content.
     */
    private String pay_money;
    private String pay_at;
    private String thd_trade_no;
    private String is_end;
    private String app_android;
    /**
     * expired_at and is_expired are stored independently; nothing here keeps the flag consistent
     * with the date.
     */
    private String expired_at;
    private String com_id;
    private String is_expired;
    private String is_show_btn;

    public String getIs_show_btn() {
        return is_show_btn;
    }

    public void setIs_show_btn(String is_show_btn) {
        this.is_show_btn = is_show_btn;
    }

    public String getIs_expired() {
        return is_expired;
    }

    public void setIs_expired(String is_expired) {
        this.is_expired = is_expired;
    }

    public String getApp_android() {
        return app_android;
    }

    public void setApp_android(String app_android) {
        this.app_android = app_android;
    }

    public String getExpired_at() {
        return expired_at;
    }

    public void setExpired_at(String expired_at) {
        this.expired_at = expired_at;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShow_time() {
        return show_time;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public String getShow_place() {
        return show_place;
    }

    public void setShow_place(String show_place) {
        this.show_place = show_place;
    }

    public String getIs_free() {
        return is_free;
    }

    public void setIs_free(String is_free) {
        this.is_free = is_free;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    public String getApply_time() {
        return apply_time;
    }

    public void setApply_time(String apply_time) {
        this.apply_time = apply_time;
    }

    public String getPay_type_name() {
        return pay_type_name;
    }

    public void setPay_type_name(String pay_type_name) {
        this.pay_type_name = pay_type_name;
    }

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public String getPay_at() {
        return pay_at;
    }

    public void setPay_at(String pay_at) {
        this.pay_at = pay_at;
    }

    public String getThd_trade_no() {
        return thd_trade_no;
    }

    public void setThd_trade_no(String thd_trade_no) {
        this.thd_trade_no = thd_trade_no;
    }

    public String getIs_end() {
        return is_end;
    }

    public void setIs_end(String is_end) {
        this.is_end = is_end;
    }

    public String getCom_id() {
        return com_id;
    }

    public void setCom_id(String com_id) {
        this.com_id = com_id;
    }
}
