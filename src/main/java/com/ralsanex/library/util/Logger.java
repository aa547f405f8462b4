/*
 * Thin wrappers over android.util.Log at four levels, all under one tag.
 */
package com.ralsanex.library.util;

import android.util.Log;

/**
 * 日志工具,统一使用同一个标签
 */
public class Logger {
	private static final String TAG = "ralsanex";

	public static void v(String msg) {
		// String.valueOf turns a null message into the text "null".
		Log.v(TAG, String.valueOf(msg));
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
