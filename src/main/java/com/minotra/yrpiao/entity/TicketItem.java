/*
 * Read-only summary of one ticket order as a list row. It holds the trade and ticket ids, related
 * id, type, title, picture, show time and place, holder name, count, price and state, all as
 * Strings. time_left is the only int. With setTime_left, it is the only field a caller can change
 * on an existing object, for example to update the remaining time while every other value stays as
 * delivered.
 */
package com.minotra.yrpiao.entity;

public class TicketItem {

    private String trade_no;
    private String ticket_id;
    private String related_id;
    private String type;
    private String title;
    private String pic;
    private String show_time;
    private String show_place;
    private String name;
    private String ticket_num;
    private String ticket_price;
    private String state;
    private int time_left;

    public String getTrade_no() {
        return trade_no;
    }

    public String getTicket_id() {
        return ticket_id;
    }

    public String getRelated_id() {
        return related_id;
    }

    public String getType() {
        return type;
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

    public String getName() {
        return name;
    }

    public String getTicket_num() {
        return ticket_num;
    }

    public String getTicket_price() {
        return ticket_price;
    }

    public String getState() {
        return state;
    }

    public int getTime_left() {
        return time_left;
    }

    public void setTime_left(int time_left) {
        this.time_left = time_left;
    }
}
