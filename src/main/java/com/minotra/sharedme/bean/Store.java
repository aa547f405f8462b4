/*
 * Plain store record; distance, score and the lat and lng coordinates are strings, so they must be
 * parsed before any math.
 */
package com.minotra.sharedme.bean;

public class Store {
    public String distance;
    public String pic_url;
    public String store_score;
    public String address;
    public String supply_card;
    public String capita;
    public String store_name;
    public  String store_id;

    public String lat;
    public String lng;
}
