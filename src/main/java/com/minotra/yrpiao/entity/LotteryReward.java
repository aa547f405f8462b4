package com.minotra.yrpiao.entity;

/**
 * One prize of a finished lottery and the draw that won it.
 */
public class LotteryReward {

    private String reward;
    private String code;
    private String nickname;
    private String phone;

    public String getReward() {
        return reward;
    }

    public String getCode() {
        return code;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }
}
