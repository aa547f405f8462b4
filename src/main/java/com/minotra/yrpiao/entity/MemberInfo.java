/*
 * Membership page data: a content text, a list of price tiers and the user's membership state.
 * Each MemberPrice pairs num with money, both strings. User holds is_member as a string, along
 * with member_date and nickname.
 */
package com.minotra.yrpiao.entity;

import java.util.List;

public class MemberInfo {

    private String content;
    /**
     * The getter returns this same list, so a caller's changes to it show here.
     */
    private List<MemberPrice> price;
    private User user;

    public String getContent() {
        return content;
    }

    public List<MemberPrice> getPrice() {
        return price;
    }

    public User getUser() {
        return user;
    }

    public static class MemberPrice {

        private String num;
        private String money;

        public String getNum() {
            return num;
        }

        public String getMoney() {
            return money;
        }
    }

    public static class User {

        private String is_member;
        private String member_date;
        private String nickname;

        public String getIs_member() {
            return is_member;
        }

        public String getMember_date() {
            return member_date;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
