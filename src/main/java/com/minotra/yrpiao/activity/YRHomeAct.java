/*
 * Drives the app's home screen: it loads the city list, merges it into the shared
 * AppContext.mCityList, and then either opens city selection or starts a pull-to-refresh that
 * calls getData. The "deals" reply comes back to this activity, which acts as its own HTTP
 * callback. Activities from the reply fill the rotating image pager and its dot indicators, and
 * featured goods fill a flow layout. The countdown view is shown unless the first activity is a
 * banner. Auto-rotation uses mHandler and mSwitchRun and is stopped in onPause. City changes go
 * through changeLocalCity, which updates AppContext and the city label before data is reloaded.
 */
package com.minotra.yrpiao.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralsanex.library.anonotation.ViewAnno;
import com.ralsanex.library.util.Logger;
import com.sharedme.httphanlder.TimerTask;
import com.minotra.sharedme.AppContext;
import com.minotra.sharedme.adapter.GoodsAdapter;
import com.minotra.sharedme.bean.Activity;
import com.minotra.sharedme.bean.City;
import com.minotra.sharedme.bean.Goods;
import com.minotra.sharedme.bean.impl.SwitchImage;
import com.minotra.sharedme.http.HttpCallBack;
import com.minotra.sharedme.http.HttpCallBackWithLocation;
import com.minotra.sharedme.http.HttpClent;
import com.minotra.sharedme.impl.BaseActivity;
import com.minotra.sharedme.util.BaiduUtility;
import com.minotra.sharedme.util.HanziToPinyin;
import com.minotra.sharedme.util.IntentUtility;
import com.minotra.sharedme.view.DowntimerView;
import com.minotra.sharedme.view.FeaturePiaoInfoView;
import com.minotra.sharedme.view.FlowLayout;
import com.minotra.sharedme.view.FreeDialog;
import com.minotra.sharedme.view.ImagePager;
import com.minotra.yrpiao.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The activity itself is the callback for the deals request: getData passes this to
 * setHttpCallBack, so onSuccess, onFailure, onFinish and onStateChage below all serve that
 * request.
 */
public class YRHomeAct extends BaseActivity implements HttpCallBackWithLocation<ArrayList<com.minotra.sharedme.bean.Activity>>, View.OnClickListener {
	
	Dialog citysMenu;
	private View mClassGood;
	private View mClassEntertainment;
	private View mClassServices;
	private View mClassMore;
	private GoodsAdapter mGoodsAdapter;
	private ListView mGoodsListView;
	
	@ViewAnno(id=R.id.pull_refresh_scrollview) public PullToRefreshScrollView mPullRefreshScrollView;
	@ViewAnno(id=R.id.activity_pager) public ViewGroup mActivityPager;
	@ViewAnno(id=R.id.imagepager) public ImagePager imagepager;
	@ViewAnno(id=R.id.downtimer_view) private DowntimerView downtimerView;
	
	@ViewAnno(id=R.id.gomoreTextView) private TextView gomoreTextView;

	@ViewAnno(id=R.id.search_button) public ImageView search_button;
	@ViewAnno(id=R.id.pointerlayout) public LinearLayout pointerlayout;

	@ViewAnno(id = R.id.city,onClicK="showCitysMenu") public TextView mCity;
	public Button mGoodsMore;

	/**
	 * Indexed by pager position in onPageScrolled and in the image click listener; updateActivity
	 * replaces this reference with the list it receives, including null on failure.
	 */
	private ArrayList<com.minotra.sharedme.bean.Activity> mActivityList = new ArrayList<com.minotra.sharedme.bean.Activity>();// 顶部滚动图片数据
	/**
	 * The same list instance is handed to imagepager in initView; updateActivity clears and
	 * refills it rather than replacing it.
	 */
	private ArrayList<SwitchImage> switchImages = new ArrayList<SwitchImage>();
	private ArrayList<Goods> mGoodsList = new ArrayList<Goods>();
	private String mCurrCityName;
	private Handler mHandler = new Handler();
	
	/**
	 * Advances the pager by one page and wraps to the start. With 3 pages and current item 2,
	 * ++currIndex gives 3, 3 <= 3, so it becomes 0. It does not repost itself; the next run is
	 * scheduled by onPageSelected, 10000 ms later.
	 */
	private Runnable mSwitchRun = new Runnable() {
		@Override
		public void run() {
			int count = imagepager.getAdapter().getCount();
			int currIndex = imagepager.getCurrentItem();
			if (count <= ++currIndex) {
				currIndex = currIndex - count;
			}
			imagepager.setCurrentItem(currIndex);
		}
	};

	/**
	 * Starts the pull-to-refresh programmatically, which fires the onRefresh listener set in
	 * initView and so calls getData.
	 */
	private Runnable mInitDataRun = new Runnable() {
		@Override
		public void run() {
			mPullRefreshScrollView.setRefreshing();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitleBar();
		// The layout must be added before initView, which looks up its views by id.
		addView(R.layout.yr_act_home);
		initView();
		mCity.setCompoundDrawables(null, null, null, null);

		AppContext.isFirstShow(this, "HomeAct");
		// Starts the startup chain: city list request, then initData, then either city selection
		// or a delayed refresh.
		initCitys();
		initReceiver();
	}

	/**
	 * POSTs to "product/citylist" and parses the "data" node into City objects. On failure it only
	 * shows a toast, so no deals request follows from this path.
	 */
	private void initCitys() {
		HttpClent<ArrayList<City>> clent = new HttpClent<ArrayList<City>>(getApplicationContext());
		clent.setLogTag("lp");
		clent.setUrlPath("product/citylist");
		clent.addNode("data", City.class);
		clent.setHttpCallBack(new HttpCallBack<ArrayList<City>>() {
			@Override
			public void onSuccess(ArrayList<City> result, Object... o) {
				initData(result);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				showToast(strMsg);
			}

			@Override
			public void onFinish() {
			}
		});
		clent.sendPostRequest();
	}

	private void initData(ArrayList<City> result) {
		// The list is cleared and the "全国" entry inserted only when the server returned at least
		// one city; an empty reply leaves the previous shared list unchanged.
		if (result.size() > 0) {
			AppContext.mCityList.clear();
			City city = new City();
			city.name = "全国";
			city.code = "全国";
			city.first_letter = "#";// 全国放在列表最前面，
			city.type = City.TYPE_FRINED;
			city.status = 1;
			AppContext.mCityList.add(city);
		}
		for (City it : result) {
			// Each named city is copied with code set to its name and first_letter set to the
			// uppercased pinyin initial. It is skipped if a name equal ignoring case is already
			// present, so duplicates in the reply and a city literally named "全国" are not added
			// twice.
			if (!it.name.isEmpty()) {
				String f = HanziToPinyin.getPinYinFirstLetter(it.name);
				if (f != null) {
					f = f.toUpperCase();
				}
				City city = new City();
				city.name = it.name;
				city.code = it.name;
				city.type = City.TYPE_FRINED;
				city.first_letter = f;
				city.status = 1;
				// ----如果存在就不加入了----//
				boolean bExist = false;
				for (City it1 : AppContext.mCityList) {
					if (it1.name.equalsIgnoreCase(city.name)) {
						bExist = true;
					}
				}
				if (!bExist) {
					AppContext.mCityList.add(city);
				}
			}
		}
		// SortComparator puts the "#" entry first and orders the rest by first_letter.
		Collections.sort(AppContext.mCityList, new SortComparator());
		AppContext.getInstance().initCitys();

		// A 300 ms delay lets the refresh be triggered after this setup finishes, instead of
		// calling getData directly.
		if (AppContext.mCurrCity == null) {// 没有当前城市时让用户选择
			showCitysMenu();
		} else {
			mCurrCityName = AppContext.mCurrCity.name;
			mHandler.postDelayed(mInitDataRun, 300);
		}
		// Focusing the scroll view and scrolling to top keeps the page at its head after the list
		// views are laid out.
		mPullRefreshScrollView.setFocusable(true);
		mPullRefreshScrollView.setFocusableInTouchMode(true);
		mPullRefreshScrollView.requestFocus();
		mPullRefreshScrollView.scrollToTop();
	}

	private void initView() {
		search_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(YRHomeAct.this, SearchAct.class));
			}
		});
		
		// Every pull, manual or via mInitDataRun, reloads deals for the current city.
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getData();
			}
		});
		
		ViewGroup classLayout = (ViewGroup)findViewById(R.id.class_layout);
		mClassGood = classLayout.findViewById(R.id.class_food);
		mClassEntertainment = classLayout.findViewById(R.id.class_entertainment);
		mClassServices = classLayout.findViewById(R.id.class_services);
		mClassMore = classLayout.findViewById(R.id.class_more);

		mClassGood.setOnClickListener(this);
		mClassEntertainment.setOnClickListener(this);
		mClassServices.setOnClickListener(this);
		mClassMore.setOnClickListener(this);
		
		
		gomoreTextView=(TextView)findViewById(R.id.gomoreTextView);
		gomoreTextView.setOnClickListener(this);
		
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// The banner height is 40% of the screen width; for a 1080 px wide screen, 1080*4/10 = 432
		// px.
		int height = width*4/10;
		imagepager.addImages(switchImages, -1, height);
		imagepager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Highlights the dot whose index matches the selected page, and restarts the 10000
				// ms rotation timer so a manual swipe also delays the next automatic switch.
				for (int i = 0; i < pointerlayout.getChildCount(); i++) {
					ImageView mPoint = (ImageView) pointerlayout.getChildAt(i);
					if (position == i) {
						mPoint.setImageResource(R.drawable.white_point);
					} else {
						mPoint.setImageResource(R.drawable.gray_point);
					}
				}
				
				mHandler.removeCallbacks(mSwitchRun);
				mHandler.postDelayed(mSwitchRun, 10000);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				Log.i("imagepager", arg0 + ", " + arg1 + ", " +arg2) ;
				// arg0 is the position of the page being scrolled; its activity becomes
				// currentActivity and feeds the countdown view.
				if(!mActivityList.isEmpty()){
					com.minotra.sharedme.bean.Activity act = mActivityList.get(arg0);
					currentActivity = act;
					downtimerView.setData(act);

				}
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				Log.i("imagepager", String.valueOf(arg0));
			}
		});

		// Dots for the initial adapter contents; updateActivity removes and rebuilds them whenever
		// data arrives.
		for (int i = 0; i < imagepager.getAdapter().getCount(); i++) {
			ImageView mImageView = new ImageView(this);
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, this.getResources().getDisplayMetrics());
			mImageView.setPadding(padding, padding, padding, padding);
			if (i == 0) {
				mImageView.setImageResource(R.drawable.white_point);
			} else {
				mImageView.setImageResource(R.drawable.gray_point);
			}
			pointerlayout.addView(mImageView);
		}
		imagepager.setImageListener(new ImagePager.onImageClickListener() {
			@Override
			public void onClick(int position) {
				// Pager positions map one-to-one onto mActivityList, since switchImages is filled
				// from that same list.
				String product_id = mActivityList.get(position).product_id;
				IntentUtility.toGoodsDetail(YRHomeAct.this, product_id, 0);
			}
		});
		
		// The countdown view stays hidden until updateGoods decides, based on whether the first
		// activity is a banner.
		downtimerView = (DowntimerView) findViewById(R.id. downtimer_view);
		downtimerView.setFocusable(true);
		downtimerView.requestFocus();
		downtimerView.setVisibility(View.GONE);
		downtimerView.setCallback(new DowntimerView.IDowntimerCallback() {
			
			@Override
			public void OnDowntimerOver(String goods_id) {
				
			}

			@Override
			public void OnButtonClick(String goods_id) {
				
				IntentUtility.toGoodsDetail(YRHomeAct.this, goods_id, 0);
			}
		});

		initGoods();
		initCitysMenu();
	}
	
	private void initGoods(){
		mGoodsListView = (ListView)findViewById(R.id.goods_listview);
		mGoodsMore = (Button)findViewById(R.id.goods_more);
		
		mGoodsMore.setText("查看更多");
		mGoodsMore.setOnClickListener(this);
		
		mGoodsAdapter = new GoodsAdapter(this);
		// The list height is fixed from its measured rows right after the adapter is set, so all
		// rows are laid out at full height.
		mGoodsAdapter.addAndUpdate(mGoodsList);
		mGoodsListView.setAdapter(mGoodsAdapter);

		setListViewHeightBasedOnChildren(mGoodsListView);
		mGoodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the row position, used directly as an index into mGoodsList.
				IntentUtility.toGoodsDetailFromHome(YRHomeAct.this,mGoodsList.get(arg2));
			}
		});
	}

	private void initCitysMenu() {
	}
	
	/**
	 * Shows a waiting dialog, asks BaiduUtility for the location and starts a TimerTask of 20.
	 * Whichever finishes first decides: a received city cancels the timer, and the timer reaching
	 * 0 closes the dialog and opens city selection.
	 */
	private void getCityByLB() {
		showWaitingDialog("正在定位...");
		BaiduUtility.getInstance(this).requestLocation(new BaiduUtility.LocationListener() {
			@Override
			public void onReceiveLocation(double latitude, double longitude) {
				
			}
			
			@Override
			public void onReceiveCity(double latitude, double longitude,String cityCode) {
				closeWaitingDialog();
				locateTimeout.cancel(true);
				final City currCity = AppContext.getCityByCode(cityCode);
				// With no saved city, an unknown located code opens manual selection; a known one
				// is saved and loads data. With a saved city, a different located city prompts via
				// changeCityDialog; otherwise the saved city is reloaded.
				if(AppContext.mCurrCity == null){
					if(currCity == null){
						showCitysMenu();
					}else{
						if(changeLocalCity(currCity)){//使用新的城市再加载
							// The reload is posted with runOnUiThread because it shows a dialog
							// and starts the request from inside the location callback.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showWaitingDialog("正在加载数据，请稍候...");
									getData();
								}
							});
						}
					}
				}else{
					if(currCity != null
									&& !currCity.code.equals(AppContext.mCurrCity.code)){
						changeCityDialog(currCity);
					}else{
						mCurrCityName = AppContext.mCurrCity.name;
						mCity.setText(mCurrCityName);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showWaitingDialog("正在加载数据，请稍候...");
								getData();
							}
						});
					}
				}
			}
			
			@Override
			public void onError(int error) {
				closeWaitingDialog();
				showToast("定位失败...");
				if(AppContext.mCurrCity == null){
					showCitysMenu();
				}else{
					mCurrCityName = AppContext.mCurrCity.name;
					mCity.setText(mCurrCityName);
					getData();
				}
			}
			
		});
		locateTimeout = new TimerTask(new TimerTask.TimerCallBack() {
			@Override
			public void notify(int currentTime) {
				if(currentTime <= 0){
					closeWaitingDialog();
					showCitysMenu();
				}
			}
		}, 20);
		locateTimeout.execute("");
	}
	
	TimerTask locateTimeout;
	/**
	 * POSTs to "deals" with filter_deal=2. The "products" node becomes the Activity list passed as
	 * result, and the "featured" node arrives as Goods in the extra arguments.
	 */
	private void getData() {
		Logger.v("HomeAct -> getData()");;
		HttpClent<ArrayList<com.minotra.sharedme.bean.Activity>> client = new HttpClent<ArrayList<com.minotra.sharedme.bean.Activity>>(getApplicationContext());
		client.setLogTag("lp");
		client.setGenericClass(com.minotra.sharedme.bean.Activity.class);
		client.setUrlPath("deals");
		client.addParam("filter_deal", "2");
		client.addNode("products", com.minotra.sharedme.bean.Activity.class);
		client.addNode("featured", Goods.class);
		client.setHttpCallBack(this);
		client.sendPostRequest();
	}
	
	@Override
	public void onSuccess(ArrayList<com.minotra.sharedme.bean.Activity> result, Object... o) {
		boolean isbanner = false;
		updateActivity(result);
		
		// o[0] holds the parsed "featured" node, registered second in getData.
		ArrayList<Goods> mGoods = (ArrayList<Goods>) o[0];
		if(!result.isEmpty()){
			// Only the first activity decides banner mode, which hides the countdown view.
			if(result.get(0).isBanner()){
				isbanner = true;
			}
		}
		updateGoods(mGoods,isbanner);
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		showToast(strMsg);
		// Clears the pager and the featured goods; passing true also hides the countdown view.
		updateActivity(null);
		updateGoods(null,true);
	}

	@Override
	public void onFinish() {
		// Runs after both success and failure, so the waiting dialog and refresh spinner are
		// always dismissed.
		closeWaitingDialog();
		mPullRefreshScrollView.onRefreshComplete();
	}

	@Override
	public void onStateChage(int arg0) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.class_food:
			// The category numbers 11, 1, 2 and -1 are passed unchanged to toBusinessListAct; both
			// "more" controls open SearchAct.
			IntentUtility.toBusinessListAct(this, 11);
			break;
		case R.id.class_entertainment:
			IntentUtility.toBusinessListAct(this, 1);
			break;
		case R.id.class_services:
			IntentUtility.toBusinessListAct(this, 2);
			break;
		case R.id.class_more:
			IntentUtility.toBusinessListAct(this, -1);
			break;
		case R.id.goods_more:
			startActivity(new Intent(this,SearchAct.class));
			break;
		case R.id.gomoreTextView:
			startActivity(new Intent(this,SearchAct.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// Rotation starts only when there is more than one page; onPause removes the callback so
		// it does not run while the screen is hidden.
		if (imagepager.getAdapter().getCount() > 1) {
			mHandler.postDelayed(mSwitchRun, 3000);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		mHandler.removeCallbacks(mSwitchRun);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unReceiver();
		super.onDestroy();
	}

	private void updateActivity(ArrayList<com.minotra.sharedme.bean.Activity> list) {
		// Pending switches are removed first so the repost at the end cannot leave two rotation
		// callbacks queued.
		mHandler.removeCallbacks(mSwitchRun);
		pointerlayout.removeAllViews();
		
		mActivityList = list;
		switchImages.clear();
		if (list != null) {
			switchImages.addAll(list);
		}
		imagepager.updateImages(switchImages);
		int count = imagepager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			ImageView mImageView = new ImageView(this);
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, this.getResources().getDisplayMetrics());
			mImageView.setPadding(padding, padding, padding, padding);
			if(i == 0){
				mImageView.setImageResource(R.drawable.white_point);
			}else{
				mImageView.setImageResource(R.drawable.gray_point);
			}
			pointerlayout.addView(mImageView);
		}
		// With no pages the whole pager area is hidden; otherwise the pager resets to the first
		// page.
		if (count == 0) {
			mActivityPager.setVisibility(View.GONE);
		} else {
			imagepager.setCurrentItem(0);
			mActivityPager.setVisibility(View.VISIBLE);
			if(list.get(0).isBanner()){
				downtimerView.setVisibility(View.GONE);
			}
		}
		
		if(count > 1){
			mHandler.postDelayed(mSwitchRun, 10000);
		}
	}
	
	/**
	 * Rebuilds the featured goods, then shows and focuses the countdown view unless isBanner is
	 * set, and scrolls back to the top.
	 */
	private void updateGoods(ArrayList<Goods> result,boolean isBanner) {
		updateGoodsByFlow(result);
		if(!isBanner){
			downtimerView.setVisibility(View.VISIBLE);
			downtimerView.setFocusable(true);
			downtimerView.setFocusableInTouchMode(true);
			downtimerView.requestFocus();
		}else{
			downtimerView.setVisibility(View.GONE);
		}
		mPullRefreshScrollView.scrollToTop();
		
	}
	
	
	private void updateGoodsByFlow(ArrayList<Goods> mBillboardList) {
		
		FlowLayout mFlow = (FlowLayout) findViewById(R.id.goods_flowview);
		mFlow.removeAllViews();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// Items are half of getChildMaxWidth wide and 1.83 times as tall; for a child max width of
		// 600, itemWidthh is 300 and itemHeight is 300*183/100 = 549.
		int h = (mFlow.getWidth()-mFlow.getHorizontalFadingEdgeLength()-mFlow.getPaddingLeft()-mFlow.getPaddingRight())/2;
		int itemWidthh = mFlow.getChildMaxWidth()/2;
		int itemHeight = itemWidthh*183/100;
		// A null list, as passed on failure, leaves the flow layout empty.
		if (mBillboardList != null) {
			for (Goods piao : mBillboardList) {
				FeaturePiaoInfoView piaoInfo = new FeaturePiaoInfoView(this, itemWidthh, itemHeight);
				piaoInfo.setData(piao);
				piaoInfo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				piaoInfo.setItemClickListener(new FeaturePiaoInfoView.IFeaturePiaoInfoCallback() {
					@Override
					public void onSelectPiao(Goods piao) {
						// Opens PiaoDetailAct with the goods id as a string and type 0, using a
						// slide transition.
						Intent mIntent = new Intent(getApplicationContext(), PiaoDetailAct.class);
						mIntent.putExtra("goods_id", String.valueOf(piao.product_id));
						mIntent.putExtra("type", 0);
						startActivity(mIntent);
						overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
					}
				});
				mFlow.addView(piaoInfo);
			}
		}
	}
	
	/**
	 * Sets the list's height to the sum of every row's measured height plus one divider between
	 * each pair of rows. With 3 rows of 100 px and a 2 px divider, that is 300 + 2*2 = 304.
	 * Nothing changes when the list has no adapter.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {

			int totalHeight = 0;
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) {// listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
				listItem.measure(0, 0);// 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
		}
	}
	
	/**
	 * Request code 65536 is matched in onActivityResult, which also expects result code 65536 from
	 * SelectCityAct.
	 */
	public void showCitysMenu(){
		Intent mIntent = new Intent(this, SelectCityAct.class);
		startActivityForResult(mIntent, 65536);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 65536:
			switch (resultCode) {
			case 65536:
				// The selected code is looked up in AppContext, and data is reloaded only if
				// changeLocalCity reports an actual change.
				if (data != null) {
					String cityCode = data.getStringExtra(City.TAG_NAME);
					final City currCity = AppContext.getCityByCode(cityCode);
					if(changeLocalCity(currCity)){
						showWaitingDialog("正在加载数据，请稍候...");
						getData();
					}
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Confirming switches to the located city and reloads if it differs. Cancelling keeps the
	 * saved city, refreshes the label and reloads.
	 */
	private void changeCityDialog(final City city){
		final FreeDialog mDialog = new FreeDialog(this);
		mDialog.setMessage("系统定位您在" + city.name + "，是否切换？");
		mDialog.setConfirmCallBack(new FreeDialog.ConfirmCallBack() {
			@Override
			public void onCallBack() {
				if(mDialog != null && mDialog.isShowing()){
					mDialog.dismiss();
				}
				if(changeLocalCity(city)){
					getData();
				}
			}
		});
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				mCurrCityName = AppContext.mCurrCity.name;
				mCity.setText(mCurrCityName);
				getData();
			}
		});
		mDialog.show();
	}
	
	/**
	 * Saves the city through AppContext.setLocalCity and updates the label when there is no
	 * current city or the names differ. The return value tells callers whether a reload is needed.
	 */
	private boolean changeLocalCity(City city) {
		boolean isChanged = false;
		if(AppContext.mCurrCity ==null||!city.name.equals(AppContext.mCurrCity.name)){
			AppContext.setLocalCity(getApplicationContext(), city);
			mCurrCityName = AppContext.mCurrCity.name;
			mCity.setText(mCurrCityName);
			isChanged = true;
		}
		return isChanged;
	}
	
 /**
  * Any city whose first_letter is "#" sorts before the others; the rest compare by their
  * first_letter strings.
  */
 public class SortComparator  implements Comparator<City> {
	@Override
		public int compare(City a0, City a1){
			if(a1.first_letter.equals("#")){
				return 1;
			}else if(a0.first_letter.equals("#")){
				return -1;
				}else {
				return a0.first_letter.compareTo(a1.first_letter);
			}
		}
	}
	
 private Activity currentActivity;
 
 IPCReceiver ipcReceiver;
 
 /**
  * The null check keeps the receiver from being registered twice; it listens only for the text
  * message action.
  */
 private void initReceiver(){
 	if (ipcReceiver == null) {
 		ipcReceiver = new IPCReceiver();
 		IntentFilter intentFilter = new IntentFilter();
 		intentFilter.addAction("com.minotra.xgplus.TEXT_MESSAGE");
 		registerReceiver(ipcReceiver, intentFilter);
 	}
 		
 }
 
 /**
  * Called from onDestroy to pair with the registration in initReceiver.
  */
 private void unReceiver(){
 	if (ipcReceiver != null){
 		unregisterReceiver(ipcReceiver);
 	}	
 }
    public class GoodsHolder {
		ImageView		icon;
	}

	/**
	 * Acts only when the broadcast carries a "type" extra equal, ignoring case, to the action
	 * string. Its "title" and "msg" extras are then passed to showTextMessage.
	 */
	public class IPCReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.hasExtra("type")) {
				if (intent.getStringExtra("type").equalsIgnoreCase("com.minotra.xgplus.TEXT_MESSAGE")) {
					String text = intent.getStringExtra("title");
					String msg = intent.getStringExtra("msg");
					
					showTextMessage(text, msg);
				}
			}

		}

	}
}
