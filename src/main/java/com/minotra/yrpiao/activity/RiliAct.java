/*
 * Shows the products whose dates fall in a chosen week. A WeeklyView reports the selected start
 * and end dates, the activity stores them and posts them to "search/index", and the returned
 * products fill a pull-to-refresh list. PagingUtlity links list, adapter and request, calling
 * getData(true) on pull-down and getData(false) for more, while LoadingView shows loading, empty
 * and error states over the list. init() runs after addView because it looks up views from that
 * layout. Tapping a row opens the product detail screen.
 */
package com.minotra.yrpiao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralsanex.library.anonotation.ViewAnno;
import com.minotra.sharedme.adapter.SearchListAdapter;
import com.minotra.sharedme.bean.SearchProduct;
import com.minotra.sharedme.http.HttpCallBack;
import com.minotra.sharedme.http.HttpClent;
import com.minotra.sharedme.http.HttpClientByLoction;
import com.minotra.sharedme.impl.BaseFragmentActivity;
import com.minotra.sharedme.util.PagingUtlity;
import com.minotra.sharedme.view.LoadingView;
import com.minotra.sharedme.view.WeeklyView;
import com.minotra.yrpiao.R;

import java.util.ArrayList;
import java.util.Date;

public class RiliAct extends BaseFragmentActivity 
implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{

	private Handler mHandler=new Handler();
	private WeeklyView weeklyView;
	/**
	 * Date range of the selected week as passed by WeeklyView; both stay null until the first
	 * weekSelected callback, and getData needs both set before it runs.
	 */
	private String startDate;
	private String endDate;
	
	
	@ViewAnno(id=R.id.list)
	public PullToRefreshListView mCardListView;
	private SearchListAdapter mCardAdapter;
	private PagingUtlity<SearchProduct> mPagingUtlity;
	public LoadingView mLoadingView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		addView(R.layout.yr_act_rili_list);
		
		btnLeft.setVisibility(View.GONE);
		init();
	}
	
	private void init()
	{
		setTitle("日历");
		weeklyView=(WeeklyView)findViewById(R.id.weekly_view);
		weeklyView.hideTitle();
		weeklyView.setCallback(new WeeklyView.IWeekChangeCallback() {
			
			@Override
			public void weekTitleInfo(String title) {
				// The week's title text from the view becomes the activity title.
				setTitle(title);
			}
			
			@Override
			public void weekSelectedInfo(String selYear, String selMonth,
					String selDay) {
				
			}
			
			@Override
			public void weekSelected(String selStartDate, String selEndDate) {
				// Dates are compared as strings ignoring case; the first callback, with nothing
				// stored yet, always counts as a change.
				boolean isChanged=false;
				if(startDate!=null && endDate!=null)
				{
					if(!startDate.equalsIgnoreCase(selStartDate) || !endDate.equalsIgnoreCase(selEndDate))
					{
						startDate=selStartDate;
						endDate=selEndDate;
						isChanged=true;
					}
				}else
				{
					startDate=selStartDate;
					endDate=selEndDate;
					isChanged=true;
				}
				
				// Reload only when the selected week actually changed
				if(startDate!=null && endDate!=null && isChanged)
				{
					getData(true);
					
					// Removing any pending mLoadData before posting it again means several quick
					// week changes leave at most one refresh indicator scheduled, half a second
					// after the latest request started.
					mHandler.removeCallbacks(mLoadData);
					mHandler.postDelayed(mLoadData, 500);
				}
			}
			
			@Override
			public void weekSelected(Date selStartDate, Date selEndDate) {};
			
		});
		
		
		mCardAdapter=new SearchListAdapter(this, new SearchListAdapter.OnClickIconListener() {
			
			@Override
			public void onClickIcon(int position) {
				
			}
			
		});
		mCardListView.setAdapter(mCardAdapter);
		mCardListView.setOnItemClickListener(this);
		mCardListView.getRefreshableView().setOnItemLongClickListener(this);
		
		// Pull-down maps to a fresh load and load-more to an appending load; noMore does nothing.
		mPagingUtlity=new PagingUtlity<SearchProduct>(this, mCardListView, mCardAdapter, new PagingUtlity.PagingListener() {
			
			@Override
			public void onRefreshing() {

				getData(true);
			}
			
			@Override
			public void onMore() {

				getData(false);
			}
			
			@Override
			public void noMore() { 
			}
		}, 1000);
		
		mLoadingView=(LoadingView)findViewById(R.id.loadingview);
		mLoadingView.setTouchTipListener(new LoadingView.OnTouchTipListener() {
			
			@Override
			public void onTouchTip() {
				// Tapping the loading view's tip retries with a full refresh.
				getData(true);
			}
		});
		

		// Called last so that any callback it fires finds the adapter, paging helper and loading
		// view already set.
		weeklyView.fireWeekChange();
	}
	
	
	// Shows the pull-to-refresh state on the list
	private Runnable mLoadData=new Runnable() {
		
		@Override
		public void run() { 
			mCardListView.setRefreshing();
		}
	};
	
	private void lazyLoad()
	{
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) { 
		// position counts the list's header rows, so they are subtracted to get the adapter index;
		// e.g. position 3 with one header gives item 2.
		int _position=position-mCardListView.getRefreshableView().getHeaderViewsCount();
		
		Intent intent=new Intent(this, PiaoDetailAct.class);
		intent.putExtra("goods_id", mCardAdapter.getItem(_position).product_id);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	private void getData(final boolean isRefresh)
	{
		// The loading overlay appears only when the list is empty, so a refresh over existing rows
		// keeps them visible.
		if (mCardAdapter == null || mCardAdapter.getCount() == 0) {
			mLoadingView.showLoadingView("数据加载中...");
		} 
		
		Log.v("lp", "getData()");
		
		HttpClent<ArrayList<SearchProduct>> client = new HttpClent<ArrayList<SearchProduct>>(this);
		client.setLogTag("lp");
		client.setUrlPath("search/index");
		client.addParam("search", "");
		// Spaces in the dates are sent as %20; the request carries no page number, and each
		// successful result sets the total to one page.
		client.addParam("start_date", startDate.replace(" ", "%20"));
		client.addParam("end_date", endDate.replace(" ", "%20"));
		client.addNode("products", SearchProduct.class);
		client.setHttpCallBack(new HttpCallBack<ArrayList<SearchProduct>>() {

			@Override
			public void onSuccess(ArrayList<SearchProduct> m,
					Object... objects) {
				
				if(isRefresh)
				{
					// A refresh resets the paging state before adding rows; a load-more result is
					// added to what is already shown.
					mPagingUtlity.init();
				}
				
				if (m != null && m.size() > 0) {
					mPagingUtlity.addData(m);
					mPagingUtlity.setTotalPage(1);
					
					mLoadingView.showFinish();
				} else { 
					// An empty result shows the "no tickets this week" message only when nothing
					// is listed; existing rows stay otherwise.
					if (mCardAdapter == null || mCardAdapter.getCount() == 0) {
						mLoadingView.showMessageView("选择时间周内，暂无票");
					}
				}
			}

			@Override
			public void onFinish() {

				// Ends the refresh indicator started by mLoadData or by a pull.
				mCardListView.onRefreshComplete();
			}

			@Override
			public void onFailure(Throwable e,
					String failureInfo) {

				// A Throwable gets a generic network message; otherwise the server's failureInfo
				// is shown, and tapping the error view retries through onTouchTip.
				if (e != null) {
					mLoadingView.showErrorView("网络不给力，点击重新加载");
				} else {
					mLoadingView.showErrorView(failureInfo);
				}
			}
		});

		client.sendPostRequest();
	}
	
	/**
	 * Posts the product id to "app.goods.record" behind a waiting dialog that onFinish closes; a
	 * non-empty reply removes the item and toasts success, and an emptied list shows the no-cards
	 * message.
	 */
	private void delGoodsCard(final SearchProduct goods)
	{
		showWaitingDialog("正在删除会员卡...");
		
		HttpClientByLoction<String> client = new HttpClientByLoction<String>(
				getApplicationContext());
		client.setLogTag("lp");
		client.setUrlPath("app.goods.record");
		client.addParam("goods_id", String.valueOf(goods.product_id));
		client.setGenericClass(String.class);
		client.setHttpCallBack(new HttpCallBack<String>() {

			@Override
			public void onSuccess(String m, Object... objects) {
				
				if(TextUtils.isEmpty(m))
				{
					showToast(m);
				}else
				{
					mCardAdapter.removeItem(goods);
					
					showToast("删除成功");
					
					if(mCardAdapter==null || mCardAdapter.getCount()==0)
					{
						mLoadingView.showMessageView("您还没有获取过会员卡");
					}
				}
			}

			@Override
			public void onFinish() {

				closeWaitingDialog();
			}

			@Override
			public void onFailure(Throwable e,
					String failureInfo) {
				
				showToast(failureInfo);
			}
		});
		client.addNode("message", String.class);
		client.sendPostRequest();
	}
}
