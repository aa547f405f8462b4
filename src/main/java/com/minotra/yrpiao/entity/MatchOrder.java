/*
 * Read-only record of one match sign-up: trade number, title, picture, show time and place, free
 * flag, amount paid, expiry flag and apply time, all strings.
 */
package com.minotra.yrpiao.entity;

public class MatchOrder {

    private String trade_no;
    private String title;
    private String pic;
    private String show_time;
    private String show_place;
    private String is_free;
    /**
     * The amount paid is text, and is_free and is_expired are string flags, not booleans.
     */
    private String pay_money;
    private String is_expired;
    private String apply_time;

    public String getTrade_no() {
        return trade_no;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getShow_time() {
        return show_time;
    }

    public String getShow_place() {
        return show_place;
    }

    public String getIs_free() {
        return is_free;
    }

    public String getPay_money() {
        return pay_money;
    }

    public String getIs_expired() {
        return is_expired;
    }

    public String getApply_time() {
        return apply_time;
    }
}
