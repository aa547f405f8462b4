/*
 * Holds a public, non-final static URL prefix that any class can read or reassign.
 */
package com.minotra.yrpiao.http;

public class RequestConstants {

    public static String ACTIVITY_DETAIL = "http://api.ticketapp.example/Activity/detail/aid/";

}
