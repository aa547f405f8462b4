/*
 * Read-only record of one banner: title, type, url, related info and picture, all kept as text,
 * with getters and no setters.
 */
package com.minotra.yrpiao.entity;

public class AdBanner {

    private String title;
    private String type;
    private String url;
    private String related_info;
    private String pic;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getRelated_info() {
        return related_info;
    }

    public String getPic() {
        return pic;
    }
}
