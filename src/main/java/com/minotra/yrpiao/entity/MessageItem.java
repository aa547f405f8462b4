/*
 * One message row: id, title, body, creation time, read flag, type, link and related id, all
 * strings.
 */
package com.minotra.yrpiao.entity;

public class MessageItem {

    private String id;
    private String title;
    private String content;
    private String create_time;
    private String is_read;
    private String type;
    private String url;
    private String related_id;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getIs_read() {
        return is_read;
    }

    /**
     * The only setter, so a shown message can be marked read without reloading the list.
     */
    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getRelated_id() {
        return related_id;
    }
}
