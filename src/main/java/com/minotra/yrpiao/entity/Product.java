/*
 * Read-only shop list entry: an int id, goods name and picture, with price and sold count kept as
 * text.
 */
package com.minotra.yrpiao.entity;

public class Product {

    private int id;
    private String goods_name;
    private String pic;
    private String price;
    private String sold;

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

    public String getSold() {
        return sold;
    }
}
