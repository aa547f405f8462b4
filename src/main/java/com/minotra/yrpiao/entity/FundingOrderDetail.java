/*
 * Read-only detail of one crowdfunding order. It holds the item (title, goods name, price,
 * picture), the delivery contact, the shipping carrier and number, and the payment record with
 * type, transaction id, and creation and payment times.
 */
package com.minotra.yrpiao.entity;

public class FundingOrderDetail {

    private String trade_no;
    private String pic;
    private String title;
    private String goods_name;
    /**
     * The price stays text; nothing in this class parses it.
     */
    private String goods_price;
    private String name;
    private String phone;
    private String address;
    /**
     * state is a raw string, and this class does not interpret its values.
     */
    private String state;
    /**
     * The one int field. It has no setter here, unlike CrowdFundingItem.
     */
    private int time_left;
    private String express;
    private String express_number;
    private String pay_type;
    private String trans_id;
    private String create_time;
    private String pay_time;

    public String getTrade_no() {
        return trade_no;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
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

    public int getTime_left() {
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
