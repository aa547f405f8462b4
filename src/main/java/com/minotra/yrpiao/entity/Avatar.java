/*
 * Holds one avatar URL string, read through a single getter.
 */
package com.minotra.yrpiao.entity;

public class Avatar {

    private String avatar_url;

    public String getAvatar_url() {
        return avatar_url;
    }
}
