/*
 * Full detail of one ticket order: ids and type, show data, count, price level name and price,
 * recipient name, phone and address, state, remaining time, delivery company and number, payment
 * type, transaction id, and creation and payment times. Every field is a String with a getter and
 * no setter, so the object is read-only once filled.
 */
package com.minotra.yrpiao.entity;

public class TicketOrderDetail {

    private String trade_no;
    private String related_id;
    private String type;
    private String pic;
    private String title;
    private String show_time;
    private String show_place;
    private String ticket_num;
    private String price_name;
    private String ticket_price;
    private String name;
    private String phone;
    private String address;
    private String state;
    /**
     * A String here, unlike the int time_left in TicketItem and ShopItem, so any arithmetic on it
     * needs parsing first, and it has no setter.
     */
    private String time_left;
    private String express;
    private String express_number;
    private String pay_type;
    private String trans_id;
    private String create_time;
    private String pay_time;

    public String getTrade_no() {
        return trade_no;
    }

    public String getRelated_id() {
        return related_id;
    }

    public String getType() {
        return type;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getShow_time() {
        return show_time;
    }

    public String getShow_place() {
        return show_place;
    }

    public String getTicket_num() {
        return ticket_num;
    }

    public String getPrice_name() {
        return price_name;
    }

    public String getTicket_price() {
        return ticket_price;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getState() {
        return state;
    }

    public String getTime_left() {
        return time_left;
    }

    public String getExpress() {
        return express;
    }

    public String getExpress_number() {
        return express_number;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getTrans_id() {
        return trans_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getPay_time() {
        return pay_time;
    }
}
