/*
 * Groups five lists, recommended, hot, banner, ershou and free tickets, each with a plain getter
 * and setter.
 */
package com.minotra.yrpiao.entity;

import java.util.List;

/**
 * 首页信息
 */
public class HomeEntity {

    /**
     * Fields are package-private and start null; getters hand back the stored list itself, so
     * callers must check for null and any change to a returned list shows up in this object.
     */
    List<RecommendTicket> suggest;
    List<HotTicket> hot;
    List<AdBanner> banner;

    List<FleaTicket> ershou;
    List<FreeTicket> free;

    public List<RecommendTicket> getSuggest() {
        return suggest;
    }

    public void setSuggest(List<RecommendTicket> suggest) {
        this.suggest = suggest;
    }

    public List<HotTicket> getHot() {
        return hot;
    }

    public void setHot(List<HotTicket> hot) {
        this.hot = hot;
    }

    public List<AdBanner> getBanner() {
        return banner;
    }

    public void setBanner(List<AdBanner> banner) {
        this.banner = banner;
    }

    public List<FleaTicket> getErshou() {
        return ershou;
    }

    public void setErshou(List<FleaTicket> ershou) {
        this.ershou = ershou;
    }

    public List<FreeTicket> getFree() {
        return free;
    }

    public void setFree(List<FreeTicket> free) {
        this.free = free;
    }
}
