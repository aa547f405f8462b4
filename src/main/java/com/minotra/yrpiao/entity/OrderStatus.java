package com.minotra.yrpiao.entity;

/**
 * Answer of a free-ticket draw: status "1" claimed, else refused; msg tells the user.
 */
public class OrderStatus {

    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
