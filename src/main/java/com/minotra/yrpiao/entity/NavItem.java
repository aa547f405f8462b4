/*
 * Pairs two int ids with an AppCompatActivity subclass, all set in the constructor; the ids can
 * later be replaced through setters, but activityClass has no setter and stays fixed.
 */
package com.minotra.yrpiao.entity;

import android.support.v7.app.AppCompatActivity;

public class NavItem {

    private int imgId;
    private int txtId;
    private Class<? extends AppCompatActivity> activityClass;

    public NavItem(int imgId, int txtId ,Class<? extends AppCompatActivity> theClass){
        this.imgId = imgId;
        this.txtId = txtId;
        this.activityClass = theClass;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public int getTxtId() {
        return txtId;
    }

    public void setTxtId(int txtId) {
        this.txtId = txtId;
    }

    public Class<? extends AppCompatActivity> getActivityClass() {
        return activityClass;
    }
}
