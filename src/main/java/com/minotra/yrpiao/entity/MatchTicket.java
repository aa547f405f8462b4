/*
 * Read-only match listing entry: id, title, picture, show time and place, free and ended flags,
 * and price, all strings. MatchDetail repeats most of these and adds stock and text fields.
 */
package com.minotra.yrpiao.entity;

public class MatchTicket {

    private String id;
    private String title;
    private String pic;
    private String show_time;
    private String show_place;
    private String is_free;
    private String price;
    private String is_end;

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

    public String getIs_free() {
        return is_free;
    }

    public String getPrice() {
        return price;
    }

    public String getIs_end() {
        return is_end;
    }
}
