/*
 * Keeps one shared location helper that caches the last coordinates and city name and delivers
 * one-shot results to queued LocationListener callbacks. requestLocation(LocationListener) answers
 * at once from the cache when both coordinates are non-zero; otherwise it queues the listener and
 * lazily creates and starts the location client. MyLocationListener handles each fix: for the
 * listed error codes it calls onError on every queued listener, otherwise it updates the cache and
 * reports the location and city. In both cases it then empties the queue. Static helpers build the
 * client options, fit a map view around a set of points, and compare the cached city with the
 * app's current city.
 */
package com.minotra.sharedme.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralsanex.library.util.Logger;
import com.minotra.sharedme.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度地图工具类
 */
public class BaiduUtility {
	/**
	 * Assigned by the constructor itself, so any constructor call replaces the shared instance.
	 */
	private static BaiduUtility instance;// 百度工具类单例
	private Context mContext;
	// 百度地图定位监听
	private LocationClient mLocationClient;
	private MyLocationListener mMyLocationListener;
	private int defaultScanSpan = 5; //定位时间间隔
	// 百度地图全局管理类
	public BMapManager mBMapManager = null;
	// 调试模式下使用默认坐标,否则为0
	private double Longitude=AppContext.isDeBug?116.453204:0;
	private double Latitude=AppContext.isDeBug?39.898842:0;
	/**
	 * City name with "市" removed; empty until the first successful fix.
	 */
	public String cityCode;
	/**
	 * Listeners waiting for the next fix; each is called once and the list is then cleared.
	 */
	private ArrayList<LocationListener> mLocationListeners;// 注册接听列表
	
	public BaiduUtility(Context mContext) {
		if(AppContext.isDeBug){
		}
		
		cityCode="";
		this.mContext = mContext;
		mLocationListeners = new ArrayList<BaiduUtility.LocationListener>();
		instance = this;
	}
	/**
	 * 获取百度地图工具单例
	 * 
	 * @param mContext
	 * @return
	 */
	public static BaiduUtility getInstance(Context mContext) {
		if (instance==null) {
			// The result isn't stored here because the constructor assigns instance.
			new BaiduUtility(mContext);
		}
		return instance;
	}
	
	
	/**
	 * 获取经度
	 * @return
	 */
	public double getLongitude() {
		return Longitude;
	}
	
	public double getLatitude() {
		return Latitude;
	}
	/**
	 * 请求定位
	 */
	public void requestLocation() {
		// The client and the internal listener are created and registered only once; later calls
		// just restart the client if it was stopped.
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(mContext);
			mMyLocationListener = new MyLocationListener();
			mLocationClient.registerLocationListener(mMyLocationListener);
			mLocationClient.setLocOption(getLocationOption(defaultScanSpan));
		}
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
			
	}
	/**
	 * 请求定位一次,会执行回调
	 */
	public synchronized void requestLocation(LocationListener mListener) {
		// Cached path: both callbacks run synchronously on the caller's thread and the listener is
		// not queued, so it won't hear later fixes.
		if (Longitude != 0 && Latitude != 0) {
			Logger.d("缓存坐标");
			mListener.onReceiveLocation(Latitude, Longitude);
			mListener.onReceiveCity(Latitude, Longitude, cityCode);
		} else {
			mLocationListeners.add(mListener);
			requestLocation();
		}
	}
	/**
	 * 60秒定位一次
	 */
	private synchronized void  defaultRequestLocation(){
		if (mLocationClient != null) {
			mLocationClient.stop();
			defaultScanSpan=60;
			mLocationClient.setLocOption(getLocationOption(defaultScanSpan));
			mLocationClient=null;
			requestLocation();
			mLocationClient.requestLocation();
		}
	}
	
	/**
	 * 立即发起一次定位
	 */
	private synchronized void forceRequestLocation(){
		if (mLocationClient != null) {
			mLocationClient.stop();
			defaultScanSpan=2;
			mLocationClient.setLocOption(getLocationOption(defaultScanSpan));
			mLocationClient=null;
			requestLocation();
			mLocationClient.requestLocation();
		}
	}
	/**
	 * 移除指定的监听器
	 * 
	 * @param mListener
	 */
	public synchronized void unRegisterLocationListener(LocationListener mListener) {
		if (mLocationListeners!=null&&!mLocationListeners.isEmpty()) {
			mLocationListeners.remove(mListener);
		}
	}

	/**
	 * 使用指定的百度定位监听器请求定位
	 * 
	 * @param mListener
	 */
	public void requestLocation(BDLocationListener mListener) {
		// This overload registers only the supplied listener and does not call start(), so the
		// cache is updated only if the other overload created the client first.
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(mContext);
			mMyLocationListener = new MyLocationListener();
			mLocationClient.setLocOption(getLocationOption(defaultScanSpan));
		}
		mLocationClient.registerLocationListener(mListener);
		mLocationClient.requestLocation();
	}

	/**
	 * 移除指定的百度定位监听器
	 * 
	 * @param mListener
	 */
	public void unRegisterLocationListener(BDLocationListener mListener) {
		// Needs mLocationClient to exist, that is, a requestLocation overload must have run first.
		mLocationClient.unRegisterLocationListener(mListener);
	}

	/**
	 * 百度定位回调接口
	 */
	public interface LocationListener {
		public void onReceiveLocation(double lat, double lon);// 回调
		public void onReceiveCity(double lat, double lon,String cityCode);// 回调
		public void onError(int errorId);
	}

	// *********以下为实现细节***************
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("addr : "); 
			sb.append(location.getCity());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");
			sb.append(location.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());
			sb.append("\nradius : ");
			sb.append(location.getRadius());
			// Extra fields are logged for two location types; they only affect the log text.
			if (location.getLocType() == 61) {
				sb.append("\nspeed : ");
				sb.append(location.getSpeed());
				sb.append("\nsatellite : ");
				sb.append(location.getSatelliteNumber());
				sb.append("\ndirection : ");
				sb.append(location.getDirection());
			} else if (location.getLocType() == 161) {
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				sb.append("\noperationers : ");
				sb.append(location.getOperators());
			}
			// For these codes the fix counts as failed: queued listeners get onError with the
			// code, and the queue is cleared. The cached coordinates and city are left unchanged.
			if ((location.getLocType() == 62)
					|| (location.getLocType() == 63)
					|| (location.getLocType() == 0)
					|| (location.getLocType() == 67)
					|| (location.getLocType() == 167)) {
				if (mLocationListeners!=null&&!mLocationListeners.isEmpty()) {
					for (LocationListener listener : mLocationListeners){
						listener.onError(location.getLocType());
					}
					mLocationListeners.clear();
				}
				return;
			}

			String addr = location.getCity();
			if (TextUtils.isEmpty(addr)) {
				cityCode = "";
			} else {
				// For example "北京市" becomes "北京"; replace removes every occurrence of the
				// character.
				cityCode = addr.replace("市", "");
			}

			// The cache is updated before the listeners are notified, so later
			// requestLocation(listener) calls take the cached path.
			BaiduUtility.this.Longitude = location.getLongitude();
			BaiduUtility.this.Latitude = location.getLatitude();
			
			if (mLocationListeners!=null&&!mLocationListeners.isEmpty()) {
				for (LocationListener listener : mLocationListeners){
					listener.onReceiveLocation(location.getLatitude(),location.getLongitude());
					listener.onReceiveCity(location.getLatitude(),location.getLongitude(),cityCode);
				}
				mLocationListeners.clear();
			}
			Logger.d("baidumap:" + sb.toString());
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 获取LocationClientOption
	 * 
	 * @param scanSpan
	 *            请求间隔(当前未使用)
	 * @return
	 */
	public static LocationClientOption getLocationOption(int scanSpan) {
		// High accuracy mode, bd09ll coordinates, a 15 s span and a 10 s timeout. Address info is
		// requested because the callback reads getCity.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setScanSpan(15000);// 设置发起定位请求的间隔时间为15000ms
		option.setTimeOut(10000);
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setNeedDeviceDirect(false);// 不返回手机机头的方向
		return option;
	}

	public void initBaiDuMap() {
		// The map manager is created, initialised and started once; repeat calls do nothing.
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(mContext);
			mBMapManager.init(new MyGeneralListener());
			mBMapManager.start();

		}
	}

	public void Stop() {
		if (mLocationClient != null && mLocationClient.isStarted())
			mLocationClient.stop();

	}

	public static void fitPoints(List<GeoPoint> points,
			MapController mController) {
		// The bounds start inverted, so the first point sets them. Values are degrees times
		// 1,000,000, and nw holds the max latitude and min longitude.
		int nwLat = -90000000;
		int nwLng = 180000000;
		int seLat = 90000000;
		int seLng = -180000000;
		for (GeoPoint geoPoint : points) {
			nwLat = Math.max(nwLat, geoPoint.getLatitudeE6());
			nwLng = Math.min(nwLng, geoPoint.getLongitudeE6());
			seLat = Math.min(seLat, geoPoint.getLatitudeE6());
			seLng = Math.max(seLng, geoPoint.getLongitudeE6());
		}
		// Center is the box midpoint; spans are padded by 20%. Example: latitudes 39,900,000 and
		// 39,800,000 give center 39,850,000 and span 120,000. An empty list gives center (0,0) and
		// spans of 216,000,000.
		GeoPoint center = new GeoPoint((nwLat + seLat) / 2,
				(nwLng + seLng) / 2);
		int spanLatDelta = (int) (Math.abs(nwLat - seLat) * 1.2);

		int spanLngDelta = (int) (Math.abs(seLng - nwLng) * 1.2);
		mController.zoomToSpan(spanLatDelta, spanLngDelta);
		mController.animateTo(center);
	}
	
	public static boolean isInCurrentCity() {
		// Plain string equality, so this is false while cityCode is still "" unless the current
		// city's code is also empty.
		if (getInstance(AppContext.getInstance()).cityCode.equals(AppContext.mCurrCity.code)) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * Only writes network and key-permission states to the log; it has no other effect.
	 */
	public static class MyGeneralListener implements MKGeneralListener {
		@Override
		public void onGetNetworkState(int iError) {
			if (iError == 2) {
				Logger.d("网络出错");
			} else if (iError == 3) {
				Logger.d("输入正确的检索条件！");
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			if (iError != 0) {
				Logger.d("请在 DemoApplication.java文件输入正确的授权Key,并检查您的网络连接是否正常！");
			} else {
				Logger.d("key认证成功");
			}
		}
	}
}
