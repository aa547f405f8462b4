/*
 * Single no-argument callback that implementers supply for onCancelProgress notifications.
 */
package com.minotra.yrpiao.http;

public interface ProgressCancelListener {

    void onCancelProgress();

}
