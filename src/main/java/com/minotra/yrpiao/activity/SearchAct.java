/*
 * Searches products by keyword. A SearchBarView supplies the text, getData posts it with a page
 * number and page size to "search/index", and results fill a pull-to-refresh list through
 * PagingUtlity, which calls getData(true) on pull-down and getData(false) for the next page. While
 * the search field has focus, a second list shows suggested keywords from "search/keywords", and
 * tapping one writes it into the search bar. LoadingView covers the product list with loading,
 * empty and error states, and tapping a product opens its detail screen.
 */
package com.minotra.yrpiao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralsanex.library.anonotation.ViewAnno;
import com.minotra.sharedme.adapter.KeywordListAdapter;
import com.minotra.sharedme.adapter.SearchListAdapter;
import com.minotra.sharedme.bean.SearchProduct;
import com.minotra.sharedme.bean.ValueText;
import com.minotra.sharedme.http.HttpCallBack;
import com.minotra.sharedme.http.HttpClent;
import com.minotra.sharedme.http.HttpClientByLoction;
import com.minotra.sharedme.impl.BaseActivity;
import com.minotra.sharedme.util.PagingUtlity;
import com.minotra.sharedme.view.LoadingView;
import com.minotra.sharedme.view.SearchBarView;
import com.minotra.yrpiao.R;

import java.util.ArrayList;

public class SearchAct extends BaseActivity 
implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{ 
	
	@ViewAnno(id=R.id.list)
	public PullToRefreshListView mCardListView;
	@ViewAnno(id = R.id.keyword_list)
	public ListView keyword_list;
	/**
	 * Set after the first successful keyword response, even an empty one; getKeywords then skips
	 * every later request, while a failed fetch leaves it false so the next focus retries.
	 */
	private boolean isKeywordLoad = false;
	
	private SearchBarView searchview; 
	/**
	 * Kept non-null: set to "" here before init, and replaced by "" when the search text is empty,
	 * so equalsIgnoreCase in onSearch and the "search" parameter never see null.
	 */
	private String keyword;
	private String startDate;
	private String endDate;
	
	private Handler mHandler=new Handler();
	
	
	private SearchListAdapter mCardAdapter;
	private KeywordListAdapter mKeywordAdapter;
	private PagingUtlity<SearchProduct> mPagingUtlity;
	private PagingUtlity<ValueText> mValueTextPagingUtility;
	public LoadingView mLoadingView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		addView(R.layout.yr_act_search_list);
		// Suggestions stay hidden until the search bar gains focus.
		keyword_list.setVisibility(View.GONE);

		keyword = "";
		init();
	}
	
	private void init()
	{
		setTitle("搜索");
		
		searchview = (SearchBarView) findViewById(R.id.searchview);

		searchview.setOnSearchListener(new SearchBarView.OnSearchListener() {

			@Override
			public void onSearch(String text) {
				// A reload is scheduled only when the text differs ignoring case; e.g. "Tea" after
				// "tea" schedules nothing, but the keyboard is hidden either way.
				if (!keyword.equalsIgnoreCase(text)) {
					keyword = text;
					if (TextUtils.isEmpty(text)) {
						keyword = "";
					}
					// The list is put into its refreshing state after 300 ms rather than calling
					// getData here.
					mHandler.postDelayed(mLoadData, 300);
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchview.getWindowToken(), 0);
			}

			@Override
			public void onEntryFocus() { 
				
				showKeywords();
			}

			@Override
			public void onExitFocus() { 
				keyword_list.setVisibility(View.GONE);
			}
		});
		
		
		mCardAdapter=new SearchListAdapter(this, new SearchListAdapter.OnClickIconListener() {
			
			@Override
			public void onClickIcon(int position) {
				
			}
			
		});
		mCardListView.setAdapter(mCardAdapter);
		mCardListView.setOnItemClickListener(this);
		mCardListView.getRefreshableView().setOnItemLongClickListener(this);
		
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
		
		
		mKeywordAdapter=new KeywordListAdapter(this, new KeywordListAdapter.OnClickIconListener(){

			@Override
			public void onClickIcon(int position) {
				
			}
			
		});
		
		keyword_list.setAdapter(mKeywordAdapter);
		keyword_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Picking a suggestion only fills the search bar; the search itself runs
						// when the bar reports onSearch.
						searchview.setText(mKeywordAdapter.getItem(position).text);
					}

				});
		// Refresh and load-more for suggestions both call getKeywords, which does nothing after
		// one success, so suggestions come as a single page.
		mValueTextPagingUtility=new PagingUtlity<ValueText>(this, keyword_list,
				mKeywordAdapter, new PagingUtlity.PagingListener() {

					@Override
					public void onRefreshing() {
						getKeywords();
					}

					@Override
					public void onMore() {
						getKeywords();
					}

					@Override
					public void noMore() {
					}
				}, 1000);
		
		mLoadingView=(LoadingView)findViewById(R.id.loadingview);
		mLoadingView.setTouchTipListener(new LoadingView.OnTouchTipListener() {
			
			@Override
			public void onTouchTip() {
				getData(true);
			}
		});
		

		// The first load is driven by mLoadData 300 ms after init, with keyword still "".
		mHandler.postDelayed(mLoadData, 300);
	}
	
	private void showKeywords() {
		// The suggestion list is shown before the fetch, so an already loaded list reappears at
		// once.
		keyword_list.setVisibility(View.VISIBLE);
		getKeywords();
		mLoadingView.showFinish();
	}

	// Keywords are fetched only once per activity
	private void getKeywords() {
		if (!isKeywordLoad) {

			Log.v("lp", "getKeywords()");

			HttpClent<ArrayList<ValueText>> client = new HttpClent<ArrayList<ValueText>>(
					this);
			client.setLogTag("lp");
			client.setUrlPath("search/keywords");
			// Always page 1, sized by the product list's page size rather than the suggestion
			// helper's.
			client.addParam("curpage", "1");
			client.addParam("pagesize",
					String.valueOf(mPagingUtlity.getPageSize()));
			client.addNode("keys", ValueText.class);
			client.setHttpCallBack(new HttpCallBack<ArrayList<ValueText>>() {

				@Override
				public void onSuccess(ArrayList<ValueText> m,
						Object... objects) {

					// Each successful response resets the suggestion paging before adding; an
					// empty result leaves the list empty with no message.
					mValueTextPagingUtility.init();

					if (m != null && m.size() > 0) {
						mValueTextPagingUtility.addData(m);
						mValueTextPagingUtility.setTotalPage(1);
					} else {
						if (mKeywordAdapter != null) {
							if (mKeywordAdapter.getCount() == 0) {

							}
						}
					}
					isKeywordLoad = true;
				}

				@Override
				public void onFinish() {

				}

				@Override
				public void onFailure(Throwable e, String failureInfo) {

					// Failures only toast, leaving isKeywordLoad false.
					if (e != null) {
						showToast("网络不给力，点击重新加载");
					} else {
						showToast(failureInfo);
					}
				}
			});

			client.sendPostRequest();
		}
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
	
		// position counts header rows, so they are subtracted; e.g. position 2 with one header
		// gives adapter item 1.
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
		// The overlay appears only over an empty list, keeping existing rows visible during a
		// refresh or load-more.
		if (mCardAdapter == null || mCardAdapter.getCount() == 0) {
			mLoadingView.showLoadingView("数据加载中...");
		} 
		
		Log.v("lp", "getData()");
		
		HttpClent<ArrayList<SearchProduct>> client = new HttpClent<ArrayList<SearchProduct>>(this);
		client.setLogTag("lp");
		client.setUrlPath("search/index");
		client.addParam("search", keyword);
		// A refresh always requests page 1; otherwise the page comes from
		// mPagingUtlity.getRequestPage().
		client.addParam("curpage", isRefresh ? "1": String.valueOf(mPagingUtlity.getRequestPage()));
		client.addParam("pagesize", String.valueOf(mPagingUtlity.getPageSize()));
		client.addNode("products", SearchProduct.class);
		client.setHttpCallBack(new HttpCallBack<ArrayList<SearchProduct>>() {

			@Override
			public void onSuccess(ArrayList<SearchProduct> m,
					Object... objects) {
				
				if(isRefresh)
				{
					// A refresh resets paging before adding rows; a load-more result is added to
					// the current rows.
					mPagingUtlity.init();
				}
				
				if (m != null && m.size() > 0) {
					mPagingUtlity.addData(m);
					// Every non-empty response sets the total page count to 1.
					mPagingUtlity.setTotalPage(1);
					
					mLoadingView.showFinish();
				} else { 
					// The "no tickets" message appears only when the list holds nothing; a
					// load-more that returns nothing leaves rows in place.
					if (mCardAdapter == null || mCardAdapter.getCount() == 0) {
						mLoadingView.showMessageView("暂无票");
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

				// A Throwable gets a generic network message, otherwise the server's failureInfo;
				// tapping the error view retries with getData(true).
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
