package com.minotra.yrpiao.entity;

import java.util.List;

/**
 * Read-only crowdfunding campaign: title, picture, money raised and target, end date, percent,
 * status, backer count, content, progress notes and a list of reward tiers.
 */
public class FundingTicket {

    private String id;
    private String title;
    private String pic;
    /**
     * now_total_money, target_money and percent all arrive as text. percent is taken as given, not
     * computed from the other two.
     */
    private String now_total_money;
    private String end_date;
    private String percent;
    private String status;
    private String target_money;
    /**
     * The backer count is an int, unlike the money fields.
     */
    private int support;
    private String content;
    private String progress;
    private String progress_date;
    private List<Reward> rewards;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getNow_total_money() {
        return now_total_money;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getPercent() {
        return percent;
    }

    public String getStatus() {
        return status;
    }

    public String getTarget_money() {
        return target_money;
    }

    public int getSupport() {
        return support;
    }

    public String getContent() {
        return content;
    }

    public String getProgress() {
        return progress;
    }

    public String getProgress_date() {
        return progress_date;
    }

    /**
     * Returns the held list itself, so a caller's changes to it show up in this ticket.
     */
    public List<Reward> getRewards() {
        return rewards;
    }

    /**
     * One reward tier; remain is what is left of limit, need_identity "1" asks the buyer's name and ID.
     */
    public static class Reward {

        private String id;
        private String goods_name;
        /**
         * The price is text, while support, limit and remain below are ints that can be compared
         * directly.
         */
        private String goods_price;
        private String pic;
        private String desc;
        private int support;
        private int limit;
        private int remain;
        /**
         * A string flag, not a boolean; this class does not check its value.
         */
        private String need_identity;

        public String getId() {
            return id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getPic() {
            return pic;
        }

        public String getDesc() {
            return desc;
        }

        public int getSupport() {
            return support;
        }

        public int getLimit() {
            return limit;
        }

        public int getRemain() {
            return remain;
        }

        public String getNeed_identity() {
            return need_identity;
        }
    }
}
