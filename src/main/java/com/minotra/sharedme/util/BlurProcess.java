/*
 * Contract for producing a blurred copy of a bitmap at a radius.
 */
package com.minotra.sharedme.util;

import android.graphics.Bitmap;

interface BlurProcess {
    public Bitmap blur(Bitmap bitmap,float radius);
}
