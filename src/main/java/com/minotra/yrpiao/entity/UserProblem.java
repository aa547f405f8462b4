/*
 * One help entry: a title and a URL, both read-only Strings.
 */
package com.minotra.yrpiao.entity;

public class UserProblem {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
