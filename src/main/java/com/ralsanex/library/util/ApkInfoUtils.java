/*
 * Reads this app's own package info and returns its version name or code, falling back to an empty
 * string or 0 when the lookup throws NameNotFoundException.
 */
package com.ralsanex.library.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 本应用的版本信息
 */
public class ApkInfoUtils {
	public static String getVersion(Context context) {
		PackageInfo info = getInfo(context);
		return info == null ? "" : info.versionName;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	private static PackageInfo getInfo(Context context) {
		try {
			// Flags 0 ask for no extra data; only the version fields are read.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
