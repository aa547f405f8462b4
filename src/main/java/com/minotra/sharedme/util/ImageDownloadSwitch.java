/*
 * Keeps a saved on/off preference and applies it to the image loader. On Wi-Fi images always load
 * normally; on other networks an enabled preference limits the loader to cached images only.
 */
package com.minotra.sharedme.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralsanex.library.LibImageLoader;

public class ImageDownloadSwitch {
	SharedPreferences	preferences	=	null;
	Context mContext = null;
	/**
	 * Holds the first context passed in for the object's whole lifetime.
	 */
	private static ImageDownloadSwitch instance;
	
	public static ImageDownloadSwitch getInstance(Context context) {
		if (instance == null) {
			instance = new ImageDownloadSwitch(context);

		}
		return instance;
	}
	
	private ImageDownloadSwitch(Context mContext) {
		 preferences	=	mContext.getSharedPreferences("leju",	Context.MODE_PRIVATE);
		 this.mContext=mContext;
	}
	
	public void setEnble(boolean isEnble) {
		SharedPreferences.Editor editor = preferences.edit();
		// Stored under key "owl" in the "leju" preferences file; commit writes synchronously.
		editor.putBoolean("owl", isEnble);
		editor.commit();
	}
	
	public boolean getEnble() {
		// Defaults to false, so before any setEnble call CheckState never restricts loading.
		return preferences.getBoolean("owl", false);
	}

	/**
	 * 判断网络状态
	 */
	public void	CheckState()
	{
		ConnectivityManager	manager	=	(ConnectivityManager)	mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo	wifiInfo	= manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if	(wifiInfo.isConnected()	)	{

			LibImageLoader.getInstance().setLoadImageForCacheOnly(false);
		}
		else {
			// Off Wi-Fi, an enabled preference switches the loader to cache-only; otherwise it
			// loads normally.
			if	(getEnble()	)	{
				LibImageLoader.getInstance().setLoadImageForCacheOnly(true);
			} else {
				LibImageLoader.getInstance().setLoadImageForCacheOnly(false);

			}
		}
	}
}
