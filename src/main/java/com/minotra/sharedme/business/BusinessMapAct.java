/*
 * Shows a single business, held in mBusiness, as one marker on a Baidu map next to a marker for
 * the user's position. setOverlay is the redraw path and runs when the map finishes loading; it
 * does nothing while mBusiness is null. Tapping the marker fills a popup with that business's
 * name, card icons, rating, per-capita text and address, and clicking the popup closes the screen.
 * Location requests go through BaiduUtility, and progressBar1 stays visible while one is pending.
 */
package com.minotra.sharedme.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralsanex.library.util.Logger;
import com.minotra.sharedme.bean.Business;
import com.minotra.sharedme.impl.BaseActivity;
import com.minotra.sharedme.util.BaiduUtility;
import com.minotra.yrpiao.R;

import java.util.ArrayList;

@Deprecated
public class BusinessMapAct extends BaseActivity implements
		View.OnClickListener {
	public View btn_back;
	//----------------------百度地图相关定义--------------------
	private Context mContext;
	private MapView mMapView = null;
    private MapController mMapController = null;
    private ArrayList<GeoPoint> mPoints;
    private MKMapViewListener mMapListener = null;
    /**
     * Created on the first drawn overlay; the same popup instance is reused for every tap.
     */
    private PopupOverlay   pop  = null;// 弹出泡泡图层，用于展示商家信息
    private ProgressBar progressBar1;
    //-----------------------当前地理位置-------------------------------
    private View btn_location;
	private MyLocationListener mLocationListenner;
	private LocationData mLocationData = null;
	private MyLocationOverlay myLocationOverlay = null;
	//-----------------------地图覆盖物相关参数-----------------------------
	private MyOverlay mOverlay = null;
	/**
	 * Vertical popup offset, set to the marker drawable's minimum height so the popup sits above
	 * the pin.
	 */
	private int offy ;
	/**
	 * The one business this screen shows. setOverlay and onTap both read it; nothing sets it, so
	 * the map shows no marker.
	 */
	private Business mBusiness;
	BroadcastReceiver  mReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			setOverlay();
		}
	}; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Runs before setContentView so the map engine is initialised before the layout's MapView
		// is inflated.
		BaiduUtility.getInstance(getApplicationContext()).initBaiDuMap();
		// Shares the list-map layout, but only the back and location buttons get click handlers
		// here.
		setContentView(R.layout.act_businesslistmap);
		btn_back =  findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		progressBar1 = (ProgressBar)findViewById(R.id.progressBar1);
		// Hidden at start; initLocation shows it again when it sends the first location request.
		progressBar1.setVisibility(View.GONE);
		btn_location = findViewById(R.id.btn_location);
		btn_location.setOnClickListener(this);
		setMapViewMode();
	}
	public void getData(){

	}


	public void setMapViewMode() {
		// The controller is built once at zoom 14; nothing here refits the view afterwards, so the
		// map keeps this zoom unless the user changes it.
		if(mMapView==null){
			mMapView = (MapView) this.findViewById(R.id.bmapView);
			mMapController = mMapView.getController();
	        mMapController.enableClick(true);
	        mMapController.setZoom(14);
		}
        // Markers are drawn when the map reports it has finished loading; the other callbacks are
        // left empty.
        mMapListener = new MKMapViewListener() {
			@Override
			public void onMapLoadFinish() {
				setOverlay();
			}
			@Override
			public void onMapMoveFinish() {
			}

			@Override
			public void onGetCurrentMap(Bitmap arg0) {
			}

			@Override
			public void onMapAnimationFinish() {
			}

			@Override
			public void onClickMapPoi(MapPoi arg0) {
			}
        };
        mMapView.regMapViewListener(BaiduUtility.getInstance(getApplicationContext()).mBMapManager, mMapListener);
        initLocation();
	}
	
	public void initLocation() {
		// mLocationData doubles as a once-only flag: the own-position overlay, compass and
		// listener are created on the first call only.
		if(mLocationData == null){
			progressBar1.setVisibility(View.VISIBLE);
			mLocationData = new LocationData();
			myLocationOverlay = new MyLocationOverlay(mMapView);
			mMapView.getOverlays().add(myLocationOverlay);
			myLocationOverlay.enableCompass();
			mLocationListenner = new MyLocationListener();
			BaiduUtility.getInstance(getApplication()).requestLocation(mLocationListenner);
		}
	}
	
	private void setOverlay(){
		// With no business there is nothing to place, so neither the marker overlay nor the popup
		// is created.
		if(mBusiness == null) return;
		//----------------------------百度地图覆盖物-----------------------------
        if(mOverlay == null){
        	Drawable mDrawable = getResources().getDrawable(R.drawable.icon_gcoding);
			offy = mDrawable.getMinimumHeight();
			mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.icon_gcoding), mMapView);
			mMapView.getOverlays().add(mOverlay);
        }else{
        	mOverlay.removeAll();
        }
        if(mPoints == null){
        	mPoints = new ArrayList<GeoPoint>();
        }else{
        	mPoints.clear();
        }
        if(pop == null ){
        	 // Clicking the popup ends the activity.
        	 pop = new PopupOverlay(mMapView,new PopupClickListener() {
	        		@Override
	        		public void onClickedPopup(int arg0) {
	        			finish();
	        			if(pop != null )
	        				pop.hidePop();
	        		}
	        });
        }
        //----------------------------百度地图数据初始化-----------------------------
		GeoPoint temp = new GeoPoint((int)(mBusiness.lat*1E6),(int)(mBusiness.lng*1E6));
		// The point is in integer microdegrees: a longitude of 121.4737 becomes 121473700,
		// truncated by the cast.
		mPoints.add(temp);
		OverlayItem item = new OverlayItem(temp,mBusiness.store_name,"");
		mOverlay.addItem(item);
        // Redraws the map so the new marker appears.
        mMapView.refresh();
	}
	@Override
	protected void onPause() {
		Logger.d("onPause");
		// Drops the location listener while paused and hides the progress bar so the location
		// button works again after resuming.
		BaiduUtility.getInstance(mContext).unRegisterLocationListener(mLocationListenner);
		progressBar1.setVisibility(View.GONE);
		if(mMapView != null)
			mMapView.onPause();
		super.onPause();
	}
	@Override
	protected void onResume() {
		Logger.d("onResume");
		if(mMapView != null)
			mMapView.onResume();
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		Logger.d("onDestroy");
		if(mMapView !=null)
			mMapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(mMapView != null)
			mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if(mMapView != null)
			mMapView.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
			
		case R.id.btn_location:
			// A visible progress bar means a request is already pending, so repeated taps send no
			// extra request.
			if(progressBar1.getVisibility() != View.VISIBLE){
				progressBar1.setVisibility(View.VISIBLE);
				BaiduUtility.getInstance(mContext).requestLocation(mLocationListenner);
			}
			break;
		}
	}
	
	/**
	 * 百度地图当前位置listener
	 */

	public class MyLocationListener implements BaiduUtility.LocationListener{
		@Override
		public void onReceiveLocation(double Latitude, double Longitude) {
			// Both outcomes hide the progress bar, which lets the location button send a new
			// request.
			progressBar1.setVisibility(View.GONE);
			mLocationData.latitude = Latitude;
			mLocationData.longitude = Longitude;
		    myLocationOverlay.setData(mLocationData);
		    mMapView.refresh();
		}
		@Override
		public void onError(int code) {
			progressBar1.setVisibility(View.GONE);

		}
		@Override
		public void onReceiveCity(double Latitude, double Longitude,
				String city) {
			
		}
	}
	
	public class MyOverlay extends ItemizedOverlay{
		//用给定的构造函数实例化一个ItemizedOverlay
	  	public MyOverlay(Drawable defaultMarker, MapView mapView) {
	  		super(defaultMarker, mapView);
		}
		@Override
		public boolean onTap(int index) {
			// The index is not read, since the overlay holds at most one marker; the popup is
			// always built from mBusiness.
			View businessoverlay =  getLayoutInflater().inflate(R.layout.view_businessoverlay, null);
			TextView name = (TextView)businessoverlay.findViewById(R.id.store_name);
			name.setText(mBusiness.store_name);
			ImageView supply_card_1 = (ImageView)businessoverlay.findViewById(R.id.supply_card_1);
			ImageView supply_card_2 = (ImageView)businessoverlay.findViewById(R.id.supply_card_2);
			// A supply_card of 1 shows the first icon, 2 the second and 3 both; any other value
			// leaves both as the layout defines them.
			switch (mBusiness.supply_card) {
			case 1:
				supply_card_1.setVisibility(View.VISIBLE);
				break;
			case 2:
				supply_card_2.setVisibility(View.VISIBLE);
				break;
			case 3:
				supply_card_1.setVisibility(View.VISIBLE);
				supply_card_2.setVisibility(View.VISIBLE);
				break;
			}
			RatingBar mRatingBar = (RatingBar)businessoverlay.findViewById(R.id.ratingBar1);
			mRatingBar.setRating(mBusiness.score);
			TextView capita = (TextView)businessoverlay.findViewById(R.id.capita);
			capita.setText(mBusiness.getCapita(mContext));
			TextView address = (TextView)businessoverlay.findViewById(R.id.address);
			address.setText(mBusiness.address);
			// The popup is anchored at the marker and lifted by offy, then the map pans to centre
			// it; returning true consumes the tap.
			pop.showPopup(businessoverlay,new GeoPoint((int)(mBusiness.lat*1E6),(int)(mBusiness.lng*1E6)),offy); 
			mMapController.animateTo(new GeoPoint((int)(mBusiness.lat*1E6),(int)(mBusiness.lng*1E6))); 
			return true;
		}
		@Override
	    public boolean onTap(GeoPoint pt, MapView mMapView){
	    	if(pop != null ){
	    		pop.hidePop();
	    	}
	    	return false;
	    }
	}
}
