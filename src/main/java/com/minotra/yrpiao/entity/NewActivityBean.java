/*
 * Read-only news entry: title, publish date, pinned flag is_top and a detail URL, all strings.
 */
package com.minotra.yrpiao.entity;

public class NewActivityBean {

    private String title;
    private String pub_date;
    private String is_top;
    private String detail_url;

    public String getTitle() {
        return title;
    }

    public String getPub_date() {
        return pub_date;
    }

    public String getIs_top() {
        return is_top;
    }

    public String getDetail_url() {
        return detail_url;
    }
}
