/*
 * Hands the cache-directory lookup straight to the Universal Image Loader helper with the same
 * arguments.
 */
package com.ralsanex.library.imageloader.utils;

import android.content.Context;

import java.io.File;

/**
 * 缓存目录,交由Universal Image Loader的StorageUtils
 */
public class StorageUtils {
	public static File getCacheDirectory(Context context, boolean preferExternal) {
		return com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(context, preferExternal);
	}
}
