/*
 * Account data returned on login. token and phone have getters only, while nickname, avatar URL,
 * ID card and membership have setters, so a kept instance can be updated after profile changes.
 */
package com.minotra.yrpiao.entity;

public class LoginResult {

    private String token;
    private String phone;
    private String nickname;
    private String avatar_url;
    private String idcard;
    /**
     * An int here, while MemberInfo.User keeps is_member as a String.
     */
    private int is_member;

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public int getIs_member() {
        return is_member;
    }

    public void setIs_member(int is_member) {
        this.is_member = is_member;
    }
}
