/*
 * Converts dp to whole pixels, rounding to nearest: 3 dp at density 1.5 is 4.5 + 0.5 = 5 px.
 */
package com.minotra.yrpiao.utils;

import android.content.Context;

public class DimenUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
