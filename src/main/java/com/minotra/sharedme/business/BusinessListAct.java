/*
 * Shows a paged list of stores fetched by POST, in one of three modes picked by the ACTION intent
 * extra: the full list with filter menus, a keyword search with a search bar in the title, or the
 * user's collected stores with long-press removal. init builds a fresh location-aware client, sets
 * its URL path and mode-specific parameters, and requests page one. getData adds paging and
 * keyword parameters, and its callback feeds PagingUtlity, whose refresh and load-more events call
 * getData again. Filter selections write into the same client, so parameters persist across
 * requests until overwritten or removed.
 */
package com.minotra.sharedme.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralsanex.library.anonotation.ViewAnno;
import com.ralsanex.library.util.Logger;
import com.umeng.analytics.MobclickAgent;
import com.minotra.sharedme.AppContext;
import com.minotra.sharedme.adapter.BusinessAdapter;
import com.minotra.sharedme.bean.Business;
import com.minotra.sharedme.business.bean.Result_BusinessList;
import com.minotra.sharedme.http.HttpCallBack;
import com.minotra.sharedme.http.HttpClent;
import com.minotra.sharedme.http.HttpClientByLoction;
import com.minotra.sharedme.impl.BaseActivity;
import com.minotra.sharedme.usercenter.LoginAct;
import com.minotra.sharedme.util.BaiduUtility;
import com.minotra.sharedme.util.IntentUtility;
import com.minotra.sharedme.util.LoginStateManager;
import com.minotra.sharedme.util.PagingUtlity;
import com.minotra.sharedme.view.DropMenusView;
import com.minotra.sharedme.view.FreeDialog;
import com.minotra.sharedme.view.LoadingView;
import com.minotra.sharedme.view.SearchBarView;
import com.minotra.yrpiao.R;

import java.util.ArrayList;
import java.util.List;

public class BusinessListAct extends BaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private Context mContext;
	public static final String ACTION = "ACTION";
	public static final int ACTION_LIST = 0;
	public static final int ACTION_SEARCH = 1;
	public static final int ACTION_RECORD = 2;
	public static final String CATE = "cate";
	public static final String KEYWORD = "keyword";
	@ViewAnno(id = R.id.list)
	public PullToRefreshListView mListView;
	public LoadingView mLoadingView;
	public BusinessAdapter mAdapter;
	/**
	 * Static, so each onCreate replaces the instance used by every BusinessListAct; the 15 passed
	 * in the constructor below is the page size sent as pagesize.
	 */
	public static PagingUtlity<Business> mPagingUtlity;
	/**
	 * Rebuilt on every init, so parameters added for an earlier city or filter set are dropped
	 * then.
	 */
	private HttpClientByLoction<Result_BusinessList> client;

	private List<DropMenusView.Menus> menus;
	
	/**
	 * Sent as the keyword parameter on every request; init assigns getStringExtra directly, which
	 * yields null when the extra is absent.
	 */
	private String keyword ="";
	private String city = "";
	
	/**
	 * Shown by the success callback when a response has no stores and the adapter is still empty.
	 */
	public String nullTip="";
	FreeDialog mDialog;
	int removePosition=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Copied so onResume can tell whether the current city changed while this screen was in
		// the background.
		city = new String(AppContext.mCurrCity.name);
		mContext = this;
		addView(com.minotra.yrpiao.R.layout.act_businesslist);

		mLoadingView = (LoadingView) findViewById(R.id.loadingview);
		mLoadingView.setTouchTipListener(new LoadingView.OnTouchTipListener() {
			@Override
			public void onTouchTip() {
				// Retrying from the error or empty view always reloads page one.
				getData(true);
			}
		});
		
		btnRight2.setBackgroundResource(R.drawable.btn_title_location_selector);

		mAdapter = new BusinessAdapter(mContext);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		mPagingUtlity = new PagingUtlity<Business>(mContext, mListView,
				mAdapter, new PagingUtlity.PagingListener() {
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
				}, 15);

		init();
	}
	
	

	@Override
	protected void onResume() {
		// A city change reruns init, which resets paging, rebuilds the client and, in list and
		// search modes, the filter menus, then reloads page one.
		if(!city.equals(AppContext.mCurrCity.name)){
			city = new String(AppContext.mCurrCity.name);
			init();
		}
		super.onResume();
	}



	@Override
	protected void onStop() {
		// Only in the collected-stores mode, and only with a logged-in user, is the login state
		// re-broadcast when the screen stops.
		if (getIntent().getIntExtra(ACTION, ACTION_LIST) == ACTION_RECORD
				&& AppContext.user != null) {
			LoginStateManager.getInstance().notifyLogin(AppContext.user);
		}
		super.onStop();
	}

	private void init() {
		mPagingUtlity.init();
		keyword = getIntent().getStringExtra(KEYWORD);
		client = new HttpClientByLoction<Result_BusinessList>(
				getApplicationContext());
		client.setLogTag("lp");
		client.setGenericClass(Result_BusinessList.class);
		// A missing ACTION extra means the full list; any value outside the three modes configures
		// nothing and sends no request.
		switch (getIntent().getIntExtra(ACTION, ACTION_LIST)) {
		case ACTION_LIST:
			btnLeft.setVisibility(View.INVISIBLE);
			initMenuView();
			setTitle(getString(R.string.title_business_all));
			client.setUrlPath("app.storesearch.storelist");
			AppContext.isFirstShow(this, "BusinessListAct");
			
			nullTip = "没有找到合适的商户 \n请更改筛选条件";
			getData(true);
			break;

		case ACTION_SEARCH:
			initMenuView();
			initSearchView();
			btnLeft.setVisibility(View.VISIBLE);
			btnRight2.setVisibility(View.VISIBLE);
			client.setUrlPath("app.storesearch.storelist");
			// Search mode prefills the search box with the same extra that becomes the keyword.
			String str = getIntent().getStringExtra(KEYWORD);
			EditText searchText=(EditText) findViewById(R.id.search_edit_text);
			searchText.setText(str);
			keyword = str;
			nullTip = "没有找到合适的商户 \n请更改筛选条件";
			getData(true);
			break;

		case ACTION_RECORD:
			btnLeft.setVisibility(View.VISIBLE);
			btnRight2.setVisibility(View.INVISIBLE);
			setTitle(getString(R.string.title_business_mine));
			client.setUrlPath("app.user.mycollects");
			// Pull-to-refresh is disabled here, and long-press removal is wired only in this mode.
			mListView.setMode(PullToRefreshBase.Mode.DISABLED);
			mListView.getRefreshableView().setOnItemLongClickListener(this);
			nullTip = "您还没有收藏过的商户";
			getData(true);
			break;

		default:
			break;
		}

	}

	private void initMenuView() {
		LinearLayout mMenuLayout = (LinearLayout) findViewById(R.id.menulayout);
		menus = new ArrayList<DropMenusView.Menus>();
		MenuCondition.initMenu(menus);

		// -100 marks "no category passed". Otherwise the category is mapped to the first-level
		// category menu index, e.g. 11 selects index 1 and -1 selects index 4.
		int cate = getIntent().getIntExtra(CATE, -100);
		if (cate != -100) {
			btnLeft.setVisibility(View.VISIBLE);
			switch (cate) {
			case -1:
				menus.get(0).mState1 = 4;
				break;

			case 1:
				menus.get(0).mState1 = 2;
				break;
			case 11:
				menus.get(0).mState1 = 1;
				break;
			case 2:
				menus.get(0).mState1 = 3;
				break;
			default:
				break;
			}
		}
		
		// Search mode keeps the range menu's default. The other modes start at index 2 when
		// located in the current city, otherwise at index 0.
		if(getIntent().getIntExtra(ACTION, ACTION_LIST) != ACTION_SEARCH){
			if(BaiduUtility.isInCurrentCity()){
				menus.get(1).mState1 = 2;
			}else{
				menus.get(1).mState1 = 0;
			}
		}

		// Only the no-argument onSelect reacts; it rebuilds cate, range, sort and keyword from the
		// current menu state and reloads page one.
		DropMenusView mMenuView = new DropMenusView(this, menus,
				new DropMenusView.onSelectListener() {

					@Override
					public void onSelect(int menuPosition, int subPosition) {
					}

					@Override
					public void onSelect() {
						MobclickAgent.onEvent(mContext, "NearByShopsFilter");
						mAdapter.clear();
						String cate;
						DropMenusView.Menus cateMenu;
						cateMenu = menus.get(0);
						// mState2 of -1 means no second-level item is chosen. E.g. mState1 2 and
						// mState2 3 send the id of sub-item 3 under first-level item 2; with
						// mState2 -1 the id of first-level item 2 is sent.
						if (cateMenu.mState2 != -1) {
							cate = cateMenu.mMenu2.get(cateMenu.mState1)
									.get(cateMenu.mState2).id;
						} else {
							cate = cateMenu.mMenu1.get(cateMenu.mState1).id;
						}
						client.addParam("cate", cate);

						// The leading entries of the range menu are distance ranges, the rest are areas
						DropMenusView.Menus rangeMenu ;
						rangeMenu = menus.get(1);
						if(BaiduUtility.isInCurrentCity()){
							// In the current city, indexes 0 to 4 are distance ranges. Otherwise
							// only index 0 is one. Each branch removes the other key, so a request
							// carries either distance_range or area, never both.
							if(rangeMenu.mState1 <= 4){
								client.addParam("distance_range",rangeMenu.mMenu1.get(rangeMenu.mState1).id);
								client.removeParam("area");
							}else{
								client.addParam("area", rangeMenu.mMenu1.get(rangeMenu.mState1).id);
								client.removeParam("distance_range");
							}
						}else{
							// Outside the current city, e.g. index 0 sends distance_range while
							// index 3 sends area and removes distance_range.
							if(rangeMenu.mState1 <=0){
								client.addParam("distance_range",rangeMenu.mMenu1.get(rangeMenu.mState1).id);
								client.removeParam("area");
							}else{
								client.addParam("area", rangeMenu.mMenu1.get(rangeMenu.mState1).id);
								client.removeParam("distance_range");
							}
						}
						
						// The third menu supplies the sort id from its first-level selection.
						client.addParam("sort", menus.get(2).mMenu1
								.get(menus.get(2).mState1).id);
						client.addParam("keyword", keyword);
						getData(true);
					}
				});
		mMenuLayout.removeAllViews();
		mMenuLayout.addView(mMenuView.getView());

		// The raw category number is sent until the user picks a filter, which then replaces it
		// with the menu item's id.
		int cate2 = getIntent().getIntExtra(CATE, -100);
		if (cate2 != -100) {
			client.addParam("cate", String.valueOf(cate2));
		}
		// Without a keyword extra, the first request is limited by the default range entry's id,
		// e.g. index 2 when located in the current city.
		if(TextUtils.isEmpty(getIntent().getStringExtra(KEYWORD))){
			client.addParam("distance_range",menus.get(1).mMenu1.get(menus.get(1).mState1).id);
		}
	}
	
	private void initSearchView() {
		SearchBarView mSBarView = new SearchBarView(mContext);
		mSBarView.setBackgroundColor(Color.parseColor("#AAAAAA"));
		// 3 dp converted to pixels for the current screen, e.g. 6 px at density 2.0.
		int pad = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
		mSBarView.setPadding(pad, pad, pad, pad);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.btnLeft);
		layoutParams.addRule(RelativeLayout.LEFT_OF,R.id.btnRight2);
		layoutParams.setMargins(0, 0,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()), 0);
		setTitle(mSBarView, layoutParams);
		
		EditText searchText=(EditText) mSBarView.findViewById(R.id.search_edit_text);
		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Empty input is ignored and the previous keyword stays; returning true consumes
				// the editor action either way.
				String str = v.getText().toString();
				if(!TextUtils.isEmpty(str)){
					keyword = str;
					getData(true);
				}
				return true;
			}
		});
	}

	private void getData(final boolean isR) {
		// The full-screen loading view appears only when no rows are shown, so refreshing a
		// visible list keeps it on screen.
		if (mAdapter == null || mAdapter.getCount() == 0) {
			mLoadingView
					.showLoadingView("数据加载中...");
		}
		client.addParam("pagesize", String.valueOf(mPagingUtlity.getPageSize()));
		// A refresh always asks for page 1; otherwise PagingUtlity supplies the next page to
		// request.
		client.addParam("curpage",
				String.valueOf(isR ? 1 : mPagingUtlity.getRequestPage()));
		client.addParam("keyword", keyword);
		client.setHttpCallBack(new HttpCallBack<Result_BusinessList>() {
			@Override
			public void onSuccess(Result_BusinessList m, Object... args) {
				Logger.d(client.mParams.toString());
				if (m != null && m.store_list != null && !m.store_list.isEmpty()) {
					// Paging is reset only after data arrives, so old rows stay visible until they
					// are replaced.
					if (isR)
						mPagingUtlity.init();
					mPagingUtlity.addData(m.store_list);
					mPagingUtlity.setTotalPage(m.totalpage);
					mLoadingView.showFinish();

					// Each non-empty load sends this broadcast.
					Intent intent = new Intent();
					intent.setAction("com.minotra.sharedme.update");
					sendBroadcast(intent);
				} else {
					// An empty refresh clears the list; an empty load-more leaves the rows already
					// shown.
					if (isR)
						mPagingUtlity.init();
					if (mAdapter == null || mAdapter.getCount() == 0) {
						mLoadingView.showMessageView(nullTip);
					}
				}
			}

			@Override
			public void onFinish() {
				// Runs after success or failure, so the pull indicator and loading dialog are
				// always dismissed.
				mListView.onRefreshComplete();
				closeLoadingDialog();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// A thrown error gets the generic network message; otherwise the server-supplied
				// content text is shown.
				if (error != null) {
					mLoadingView
							.showErrorView("网络不给力，点击重新加载");
				} else {
					mLoadingView.showErrorView(content);
				}
			}
		});
		Logger.d(client.mParams.toString());
		client.sendPostRequest();

	}

	@Override
	protected void btnright2Click() {
		MobclickAgent.onEvent(mContext, "NearByShopMapClick");
		Intent mIntent = new Intent(mContext, BusinessListMapAct.class);
		startActivity(mIntent);
		super.btnright1Click();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The pull-to-refresh list counts its header rows in position, so with one header a tap at
		// position 1 opens adapter item 0.
		position -= mListView.getRefreshableView().getHeaderViewsCount();
		IntentUtility.toBusinessDetail(mContext, mAdapter.getItem(position).store_id);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
			int position, long arg3) {
		// The adapter index is captured at press time; confirming sends act -1 for that store and,
		// on success, reloads page one.
		final int _position = position - mListView.getRefreshableView().getHeaderViewsCount();
		if (mDialog == null) {
			mDialog = new FreeDialog(mContext);
		}
		mDialog.setMessage(getString(R.string.hint_are_you_sure_delete));
		mDialog.setConfirmCallBack(new FreeDialog.ConfirmCallBack() {
			@Override
			public void onCallBack() {
				HttpClent<Object> mClient = new HttpClent<Object>(mContext);
				mClient.setUrlPath("app.store.collect");
				mClient.addParam("store_id", String.valueOf(mAdapter.getItem(_position).store_id));
				mClient.addParam("act", String.valueOf(-1));
				mClient.setHttpCallBack(new HttpCallBack<Object>() {
					@Override
					public void onSuccess(Object m, Object... args) {
						getData(true);
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(Throwable error, String content) {	
					}
				});
				mClient.sendPostRequest();
			}
		});
		mDialog.show();
		return true;
	}

	/**
	 * Returns true at once for a logged-in user. Otherwise it shows a confirm dialog and returns
	 * false without waiting; confirming starts LoginAct.
	 */
	public static boolean checekUser(final Context mContext) {
		if (AppContext.user != null) {
			return true;
		} else {
			FreeDialog mLoginDialog = new FreeDialog(mContext);
			mLoginDialog.setMessage(mContext
					.getString(R.string.hint_are_you_sure_login));
			mLoginDialog.setConfirmCallBack(new FreeDialog.ConfirmCallBack() {
				@Override
				public void onCallBack() {
					Intent mIntent = new Intent(mContext, LoginAct.class);
					mContext.startActivity(mIntent);
				}
			});
			mLoginDialog.show();
			return false;
		}
	}

}
