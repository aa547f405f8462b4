/*
 * Holds one shop order line: trade number, goods name, count, price, picture, state and a
 * remaining time. Every value except time_left is a String. Only state and time_left have setters,
 * so they are the two values that code can change on an object after it has been filled.
 */
package com.minotra.yrpiao.entity;

public class ShopItem {

    private String trade_no;
    private String goods_name;
    private String goods_num;
    private String goods_price;
    private String pic;
    private String state;
    private int time_left;

    public String getTrade_no() {
        return trade_no;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getPic() {
        return pic;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getTime_left() {
        return time_left;
    }

    public void setTime_left(int time_left) {
        this.time_left = time_left;
    }
}
