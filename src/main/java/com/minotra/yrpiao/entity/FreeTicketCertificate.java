/*
 * Wraps a single qr string that stays null until setQr is called.
 */
package com.minotra.yrpiao.entity;

public class FreeTicketCertificate {

    private String qr;

    public String getQr() {
        return qr;
    }

    public void setQr(String qr) {
        this.qr = qr;
    }
}
