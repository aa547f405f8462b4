/*
 * User profile values: nickname, birthday, sex, ID card number, an int is_member flag, member_date
 * and an unread message count. avatar_url has a setter but no getter, so this class lets it be
 * written but not read. unreadNum is the other field that can be changed after the object is
 * filled.
 */
package com.minotra.yrpiao.entity;

public class UserInfo {

    private String nickname;
    private String avatar_url;
    private String birthday;
    private String sex;
    private String id_card;
    private int is_member;
    private String member_date;
    private int unreadNum;

    public String getNickname() {
        return nickname;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSex() {
        return sex;
    }

    public String getId_card() {
        return id_card;
    }

    public int getIs_member() {
        return is_member;
    }

    public String getMember_date() {
        return member_date;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }
}
