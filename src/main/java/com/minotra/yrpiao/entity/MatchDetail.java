/*
 * Read-only detail of one match: title, picture, show time and place, price, the two flags, stock,
 * and three text bodies (intro, content, note).
 */
package com.minotra.yrpiao.entity;

/**
 * A match: is_free "1" needs no payment, is_end "1" is over, stock is the places left.
 */
public class MatchDetail {

    private String title;
    private String pic;
    private String show_time;
    private String show_place;
    /**
     * This is text even when is_free says no payment is needed; the class does not tie the two
     * together.
     */
    private String price;
    private String is_free;
    private String is_end;
    /**
     * The only int field, so places left can be compared without parsing.
     */
    private int stock;
    private String intro;
    private String content;
    private String note;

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

    public String getPrice() {
        return price;
    }

    public String getIs_free() {
        return is_free;
    }

    public String getIs_end() {
        return is_end;
    }

    public int getStock() {
        return stock;
    }

    public String getIntro() {
        return intro;
    }

    public String getContent() {
        return content;
    }

    public String getNote() {
        return note;
    }
}
