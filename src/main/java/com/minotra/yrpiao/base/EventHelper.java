/*
 * Assigns one click listener to every view passed in; with no views it does nothing.
 */
package com.minotra.yrpiao.base;

import android.view.View;

public class EventHelper {

    public static void click(View.OnClickListener listener, View... views) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }
}
