/*
 * Read-only record of one lottery entry: trade number, lottery id, title, picture, start and end
 * dates, and two separate text fields, state and status.
 */
package com.minotra.yrpiao.entity;

public class LotteryItem {

    private String trade_no;
    private String lottery_id;
    private String title;
    private String pic;
    private String start_date;
    private String end_date;
    /**
     * state and status are distinct fields, and this class does not relate them.
     */
    private String state;
    private String status;

    public String getTrade_no() {
        return trade_no;
    }

    public String getLottery_id() {
        return lottery_id;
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

    public String getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }
}
