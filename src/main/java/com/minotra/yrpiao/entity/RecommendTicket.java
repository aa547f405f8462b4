/*
 * Read-only recommended-ticket entry with the same eight string fields as HotTicket: id, title,
 * picture, show time and place, lowest price, status and type.
 */
package com.minotra.yrpiao.entity;

public class RecommendTicket {

    private String id;
    private String title;
    private String pic;
    private String show_time;
    private String show_place;
    private String min_price;
    /**
     * status and type are raw strings, left for callers to interpret.
     */
    private String status;
    private String type;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getShow_time() {
        return show_time;
    }

    public String getShow_place() {
        return show_place;
    }

    public String getMin_price() {
        return min_price;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }
}
