/*
 * Sends a POST only after a location fix: sendPostRequest asks the location helper for a position,
 * and the listener methods either add lng and lat parameters, signal STATE_HTTP to a
 * location-aware callback and post, or report a failed fix.
 */
package com.minotra.sharedme.http;

import android.content.Context;

import com.minotra.sharedme.util.BaiduUtility;

import java.lang.reflect.Method;

public class HttpClientByLoction<M> extends HttpClent<M> implements
		BaiduUtility.LocationListener {
	public static final int STATE_HTTP = 1;
	public void sendPostRequest() {
		BaiduUtility bUtil = BaiduUtility.getInstance(mContext);
		bUtil.requestLocation(this);
	}
	public HttpClientByLoction(Context mContext) {
		super(mContext);
	}
	public HttpClientByLoction(Context mContext, HttpCallBack<M> callBack,
			Class<?> genericClass, String urlPath) {
		super(mContext, callBack, genericClass, urlPath);
	}
	@Override
	public void onReceiveLocation(double Latitude, double Longitude) {
		addParam("lng", String.valueOf(Longitude));
		addParam("lat", String.valueOf(Latitude));
		// Only HttpCallBackWithLocation callbacks hear the state change; a reflection error is
		// printed and the request still goes out.
		if (callBack instanceof HttpCallBackWithLocation<?>) {
			try {
				Method onStatueChageMethed = HttpCallBackWithLocation.class
						.getMethod("onStateChage", int.class);
				onStatueChageMethed.invoke(callBack, STATE_HTTP);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Calls the base post directly, since this class's own sendPostRequest would request the
		// location again.
		super.sendPostRequest();
	}
	@Override
	public void onReceiveCity(double Latitude, double Longitude,
			String address) {
		
	}
	@Override
	public void onError(int errorCode) {
		// A failed fix sends no request; the callback hears of it as a failure.
		if (callBack != null) {
			callBack.onFailure(null, "定位失败");
			callBack.onFinish();
		}
	}
}
