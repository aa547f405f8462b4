/*
 * Read-only listing entry for a ticket: id, title, picture, show time and place, and lowest price,
 * with no setters.
 */
package com.minotra.yrpiao.entity;

public class FleaTicket {

    private String id;
    private String title;
    private String pic;
    private String show_time;
    private String show_place;
    /**
     * Kept as text, so callers must parse it before comparing amounts.
     */
    private String min_price;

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
}
