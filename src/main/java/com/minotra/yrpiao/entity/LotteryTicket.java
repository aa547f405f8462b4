/*
 * Read-only lottery offer: title, picture, dates, status, price, intro and rule text, plus the
 * three counts described on their getters. Only id and those counts are ints; everything else is a
 * string.
 */
package com.minotra.yrpiao.entity;

public class LotteryTicket {

    /**
     * An int id, where most other entities here keep ids as strings.
     */
    private int id;
    private String title;
    private String pic;
    private String start_date;
    private String end_date;
    private String status;
    /**
     * The price is text; parse it before multiplying it by a quantity.
     */
    private String price;
    private int remain;
    private int limit;
    private int buy_num;
    private String intro;
    private String rule;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getStatus() {
        return status;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Draws still on sale.
     */
    public int getRemain() {
        return remain;
    }

    /**
     * Draws one user may buy in all.
     */
    public int getLimit() {
        return limit;
    }

    /**
     * Draws this user has bought.
     */
    public int getBuy_num() {
        return buy_num;
    }

    public String getIntro() {
        return intro;
    }

    public String getRule() {
        return rule;
    }
}
