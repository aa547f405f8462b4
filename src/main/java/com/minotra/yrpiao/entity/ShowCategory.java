/*
 * Read-only category entry: an int id and a name, available through getters only.
 */
package com.minotra.yrpiao.entity;

public class ShowCategory {

    private int id;
    private String cate_name;

    public int getId() {
        return id;
    }

    public String getCate_name() {
        return cate_name;
    }
}
