/*
 * Read-only system configuration. and_version is the only int field; and_download and and_des are
 * Strings, and there are three key strings: concert_key, second_key and shop_key. The class has
 * getters only, so nothing here can change a value after it is filled.
 */
package com.minotra.yrpiao.entity;

public class SysConfig {

    private int and_version;
    private String and_download;
    private String and_des;
    private String concert_key;
    private String second_key;
    private String shop_key;

    public int getAnd_version() {
        return and_version;
    }

    public String getAnd_download() {
        return and_download;
    }

    public String getAnd_des() {
        return and_des;
    }

    public String getConcert_key() {
        return concert_key;
    }

    public String getSecond_key() {
        return second_key;
    }

    public String getShop_key() {
        return shop_key;
    }
}
