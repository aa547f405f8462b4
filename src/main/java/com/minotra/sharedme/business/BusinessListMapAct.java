/*
 * Shows one page of the businesses held by BusinessListAct's shared paging helper as markers on a
 * Baidu map, ten per page, with a marker for the user's own position. setOverlay is the single
 * redraw path. It runs when the map finishes loading, when an ACTION broadcast arrives while the
 * screen is resumed, and after each page change, and it rebuilds the markers, the popup and the
 * page label from currentPage. Tapping a marker maps its overlay index back to the page list and
 * shows a details popup; clicking that popup opens BusinessDetailAct for the business. Location
 * requests go through BaiduUtility, and progressBar1 stays visible while one is pending.
 */
package com.minotra.sharedme.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

public class BusinessListMapAct extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Broadcast action that makes the markers redraw from the paging helper; the receiver only
	 * listens between onResume and onPause.
	 */
	public static final String ACTION = "com.minotra.sharedme.update";
	//----------------------分页相关定义--------------------
	public TextView pageText;
	public View btn_back,page_up,page_down;
	/**
	 * One-based page number. setOverlay, onTap and the popup click all read the page list for this
	 * page, so it should only change right before a setOverlay call.
	 */
	private int currentPage = 1;
	/**
	 * Page size used in every getPageList call and in the page label's range.
	 */
	private final int DisplaySize = 10;
	//----------------------百度地图相关定义--------------------
	private Context mContext;
	private MapView mMapView = null;
    private MapController mMapController = null;
    /**
     * Marker positions of the current page, handed to fitPoints so the view frames them.
     */
    private ArrayList<GeoPoint> mPoints;
    private MKMapViewListener mMapListener = null;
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
	 * the pin instead of covering it.
	 */
	private int offy ;
	/**
	 * Page-list index of the business behind the last tapped marker. The popup click uses it to
	 * pick which business's store_id to open.
	 */
	private int currentItem = 0;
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
		setContentView(R.layout.act_businesslistmap);
		btn_back =  findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		page_up =  findViewById(R.id.page_up);
		page_up.setOnClickListener(this);
		page_down =  findViewById(R.id.page_down);
		page_down.setOnClickListener(this);
		pageText = (TextView)findViewById(R.id.page);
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
		// The view and controller are looked up only once; zoom 14 is the starting level until
		// fitPoints reframes the markers.
		if(mMapView==null){
			mMapView = (MapView) this.findViewById(R.id.bmapView);
			mMapController = mMapView.getController();
	        mMapController.enableClick(true);
	        mMapController.setZoom(14);
		}
        // The first markers are drawn when the map reports it has finished loading; the other
        // callbacks are left empty.
        mMapListener = new MKMapViewListener() {
			@Override
			public void onMapLoadFinish() {
				setOverlay();
			}
			@Override
			public void onMapMoveFinish() {
			}

			@Override
			public void onMapAnimationFinish() {
			}

			@Override
			public void onGetCurrentMap(Bitmap arg0) {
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
		// listener are created on the first call only, and later requests come from the location
		// button.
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
        // Hides any popup left from the previous page, because currentItem no longer points at the
        // business it showed.
        if(pop != null )
        	pop.hidePop();
        if(pop == null ){
        	 // Created once. The click handler reads currentPage and currentItem at click time, so
        	 // it opens whichever business the last marker tap selected on the current page.
        	 pop = new PopupOverlay(mMapView,new PopupClickListener() {
	        		@Override
	        		public void onClickedPopup(int arg0) {
	        			Intent mIntent = new Intent(mContext,BusinessDetailAct.class);
	        			mIntent.putExtra("id", BusinessListAct.mPagingUtlity.getPageList(currentPage, DisplaySize).get(currentItem).store_id);
	        			startActivity(mIntent);
	        			if(pop != null )
	        				pop.hidePop();
	        		}
	        });
        }
        //----------------------------百度地图数据初始化-----------------------------
        if(BusinessListAct.mPagingUtlity.getCount() > 0 ){
        	// While nothing is loaded the overlay stays empty and the page label keeps its old
        	// text.
        	ArrayList<Business> mBusinessList = BusinessListAct.mPagingUtlity.getPageList(currentPage, DisplaySize); 
        	for(Business mBusiness : mBusinessList){
        		// A business with 0 latitude or 0 longitude gets no marker, so overlay indexes can
        		// fall behind page-list indexes; onTap walks the list to undo this.
        		if(mBusiness.lat != 0 && mBusiness.lng != 0){
        			// GeoPoint takes integer microdegrees: a latitude of 31.2304 becomes 31230400,
        			// and the cast drops any digits past the sixth decimal.
        			GeoPoint temp = new GeoPoint((int)(mBusiness.lat*1E6),(int)(mBusiness.lng*1E6));
        			mPoints.add(temp);
        			OverlayItem item = new OverlayItem(temp,mBusiness.store_name,"");
        			mOverlay.addItem(item);
        		}
        	}
        	// The label shows the full page range, not what the page holds. Page 3 reads 21 to 30
        	// even if it has only five businesses.
        	pageText.setText(String.format(getString(R.string.hint_map_paging),(currentPage-1)*DisplaySize+1,currentPage*DisplaySize));
	        mMapView.refresh();
	    	// Zooms and centres the map so every marker of this page is in view.
	    	BaiduUtility.fitPoints(mPoints,mMapController);
        }
	}
	@Override
	protected void onPause() {
		Logger.d("onPause");
		// Drops the location listener while paused and hides the progress bar so the location
		// button works again after resuming.
		BaiduUtility.getInstance(mContext).unRegisterLocationListener(mLocationListenner);
		progressBar1.setVisibility(View.GONE);
		// Pairs with registerReceiver in onResume; the two calls must stay in these matching
		// callbacks.
		unregisterReceiver(mReceiver);
		if(mMapView != null)
			mMapView.onPause();
		super.onPause();
	}
	@Override
	protected void onResume() {
		Logger.d("onResume");
		if(mMapView != null)
			mMapView.onResume();
		//---------------------------------广播注册-----------------------------------
		IntentFilter  mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(ACTION);
		registerReceiver(mReceiver, mIntentFilter);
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
		case R.id.page_up:
			// Page 1 is the floor; going back from it only shows a hint.
			if(currentPage == 1)
				showToast(getString(R.string.hint_page_first));
			else{
				currentPage--;
				setOverlay();
			}
			break;
		case R.id.page_down:
			// Moves ahead first so getPageList can probe the next page. An empty result means
			// there is no next page, and the number is rolled back.
			currentPage++;
			ArrayList<Business> mBusinessList = BusinessListAct.mPagingUtlity.getPageList(currentPage, DisplaySize); 
			if(mBusinessList.isEmpty()){
				currentPage--;
				showToast("已经是最后一页啦~");
			}else{
				// When the loaded businesses do not fill the new page, doMoreManual is asked for
				// more. For example, with 25 loaded, page 3 needs 30, so it is called. The redraw
				// below uses what is loaded at that moment.
				if(BusinessListAct.mPagingUtlity.getCount() < currentPage*DisplaySize)
					BusinessListAct.mPagingUtlity.doMoreManual();
				setOverlay();
			}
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
		    // Moves the own-position marker; refresh redraws the map with it.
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
			// A fresh popup view is inflated on each tap, so card icons shown for one business
			// never carry over to the next.
			View businessoverlay =  getLayoutInflater().inflate(R.layout.view_businessoverlay, null);
			ArrayList<Business> mPageList = BusinessListAct.mPagingUtlity.getPageList(currentPage, DisplaySize);
			int listIndex = -1;
			// Maps the overlay index back to a page-list index by counting only businesses that
			// got a marker. With [A at 0,0; B; C], index 1 skips A, counts B as 0 and C as 1, so
			// listIndex ends at 2. This needs the page list to match the one the markers were
			// built from.
			for(int plotted = -1; plotted < index; ){
				listIndex++;
				Business b = mPageList.get(listIndex);
				if(b.lat != 0 && b.lng != 0)
					plotted++;
			}
			currentItem = listIndex;
			Business mBusiness = mPageList.get(listIndex);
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
