/*
 * Collects app-wide values in static fields: six distinct int codes from 100 to 105, server
 * addresses and an app id, a contact number, a waiting value of 120, and seven entry codes
 * numbered 0 to 6 from CONCERT to MATCH.
 */
package com.minotra.yrpiao.config;

public class Constants {

    /**
     * 全局常量
     */
    public static final int REQUEST_LOGIN = 100;
    public static final int LOGOUT = 101;
    public static final int MEMBER_BUY = 102;
    public static final int REGISTER = 103;
    public static final int REQUEST_SEARCH = 104;
    public static final int BIND_PHONE = 105;

    /**
     * The fields from here to SHIPPING are not final, so any code can reassign them at runtime and
     * every reader sees the new value.
     */
    public static String BASEURL = "http://api.ticketapp.example/";
    public static String BASE_ADDRESS = "http://m.ticketapp.example/";
    public static String APP_ID = "YOUR_WECHAT_APP_ID";

    public static String CONTACT_PHONE = "4000000000";
    public static int WAITING_SECONDES = 120;
    public static int SHIPPING = 0;

    /**
     * 入口常量
     */
    public static final int CONCERT = 0;
    public static final int FLEA = 1;
    public static final int PRODUCT = 2;
    public static final int FUNDING = 3;
    public static final int LOTTERY = 4;
    public static final int SHOPCART = 5;
    public static final int MATCH = 6;
}
