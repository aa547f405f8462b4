/*
 * Brings title, type, url and related info from an AdBanner, a SplashAd or a MessageItem into one
 * object. It can also start empty, with all four fields null, and be filled through setters.
 */
package com.minotra.yrpiao.entity;

/**
 * notification
 */
public class Notification {
    private String title;
    private String related_info;
    private String type;
    private String url;

    public Notification(){

    }

    public Notification(AdBanner ad){
        this.title = ad.getTitle();
        this.type = ad.getType();
        this.url = ad.getUrl();
        this.related_info = ad.getRelated_info();
    }

    public Notification(SplashAd ad){
        this.title = ad.getTitle();
        this.type = ad.getType();
        this.url = ad.getUrl();
        this.related_info = ad.getRelated_info();
    }

    /**
     * MessageItem supplies related_id, which is stored in related_info; each copying constructor
     * dereferences its argument, so passing null throws NullPointerException.
     */
    public Notification(MessageItem ad){
        this.title = ad.getTitle();
        this.type = ad.getType();
        this.url = ad.getUrl();
        this.related_info = ad.getRelated_id();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRelated_info() {
        return related_info;
    }

    public void setRelated_info(String related_info) {
        this.related_info = related_info;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
