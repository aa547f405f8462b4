/*
 * Holds one custom permission name as a compile-time string constant.
 */
package com.minotra.yrpiao;

public final class Manifest {

	public static final class permission {

		/**
		 * 定位SDK需要的权限 
		 */
		public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
	}
}
