/*
 * Holds four int counts, ershou, zhongchou, menpiao and goods, each with a getter and setter; a
 * count that is never set reads as 0.
 */
package com.minotra.yrpiao.entity;

public class OrderCount {
    private int ershou;

    private int zhongchou;

    private int menpiao;

    private int goods;

    public int getErshou() {
        return ershou;
    }

    public void setErshou(int ershou) {
        this.ershou = ershou;
    }

    public int getGoods() {
        return goods;
    }

    public void setGoods(int goods) {
        this.goods = goods;
    }

    public int getMenpiao() {
        return menpiao;
    }

    public void setMenpiao(int menpiao) {
        this.menpiao = menpiao;
    }

    public int getZhongchou() {
        return zhongchou;
    }

    public void setZhongchou(int zhongchou) {
        this.zhongchou = zhongchou;
    }
}
