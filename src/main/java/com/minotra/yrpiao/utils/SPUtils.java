/*
 * Keeps every value as a String in the private "share_data" preferences file. put stores
 * value.toString(). get returns the stored string, or the default's toString when the key is
 * missing, so a default of 5 comes back as "5".
 */
package com.minotra.yrpiao.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in one SharedPreferences file.
 */
public class SPUtils {

    private static final String FILE_NAME = "share_data";

    public static Object get(Context context, String key, Object defaultValue) {
        return prefs(context).getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void put(Context context, String key, Object value) {
        // A null value becomes putString(key, null), which the editor treats as removing the key.
        // apply writes to disk in the background, but a following get already sees the new value.
        prefs(context).edit().putString(key, value == null ? null : value.toString()).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
