/*
 * Read-only listing entry for a free ticket: id, title, picture, show time, place and a status
 * string. It carries no price field.
 */
package com.minotra.yrpiao.entity;

public class FreeTicket {

    private String id;
    private String title;
    private String pic;
    private String show_time;
    private String show_place;
    private String status;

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

    public String getStatus() {
        return status;
    }
}
