package com.minotra.yrpiao.entity;

/**
 * One price level of a show (Show/getPrices): its tickets left in stock.
 */
public class ShowPrice {

    private String id;
    private String price_name;
    private String price;
    private int stock;

    public String getId() {
        return id;
    }

    public String getPrice_name() {
        return price_name;
    }

    public String getPrice() {
        return price;
    }

    public int getStock() {
        return stock;
    }
}
