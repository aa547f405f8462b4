/*
 * Browsing-history screen with two pages in a ViewFlipper: recently viewed businesses and recently
 * viewed deals, chosen by two tab buttons. Both lists come from the "app.user.lastviews" endpoint,
 * with type 2 for businesses and type 1 for deals, and each list is paged by its own PagingUtlity.
 * A tab builds its adapter, pager and first request the first time it is chosen, and later clicks
 * only flip pages. Each list's LoadingView shows the loading, empty and error states, and tapping
 * its tip repeats the request.
 */
package com.minotra.sharedme.usercenter;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralsanex.library.anonotation.ViewAnno;
import com.minotra.sharedme.adapter.BusinessAdapter;
import com.minotra.sharedme.adapter.GoodsAdapter;
import com.minotra.sharedme.bean.Business;
import com.minotra.sharedme.bean.Goods;
import com.minotra.sharedme.business.bean.Result_BusinessList;
import com.minotra.sharedme.http.HttpCallBack;
import com.minotra.sharedme.http.HttpClent;
import com.minotra.sharedme.impl.BaseActivity;
import com.minotra.sharedme.util.IntentUtility;
import com.minotra.sharedme.util.PagingUtlity;
import com.minotra.sharedme.view.LoadingView;
import com.minotra.yrpiao.R;

import java.util.ArrayList;

/**
 * 浏览记录
 * 
 */
public class BrowseRecordAct extends BaseActivity {

	@ViewAnno(id = R.id.viewFlipper)
	public ViewFlipper viewFlipper;

	@ViewAnno(id = R.id.btn_business, onClicK = "onClickBusiness")
	public View btn_business;
	@ViewAnno(id = R.id.btn_goods, onClicK = "onClickGoods")
	public View btn_goods;

	/**
	 * Null until the business tab is first set up; onClickBusiness uses this to tell first setup
	 * apart from a later switch back.
	 */
	public PagingUtlity<Business> mPagingUtlity;
	// 商户列表
	@ViewAnno(id = R.id.businesslist)
	public ListView businessListView;
	@ViewAnno(id = R.id.loadingview)
	public LoadingView mLoadingView;
	// 商户列表适配器
	public BusinessAdapter mBusinessAdapter;

	// 优惠
	@ViewAnno(id = R.id.goodslist)
	public PullToRefreshListView mGoodslist;
	@ViewAnno(id = R.id.goodsLoading)
	public LoadingView mGoodsLoading;

	// 优惠列表适配器
	public GoodsAdapter mGoodsAdapter;
	// 优惠列表分页工具
	public PagingUtlity<Goods> mGoodsPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(R.layout.act_browserecord);
		setTitle(getString(R.string.title_record));

		// mPagingUtlity is still null here, so the early return is skipped and the business list
		// is built and its first page requested.
		onClickBusiness();
		btn_business.setSelected(true);
	}

	public void onClickBusiness() {
		// Returns only when this tab is already selected and already set up, so a repeated click
		// does nothing.
		if (btn_business.isSelected() && mPagingUtlity != null) return;
		btn_business.setSelected(true);
		btn_goods.setSelected(false);
		// The first setup does no flip, so the flipper stays on the page it already shows.
		if (mPagingUtlity == null) {
			mBusinessAdapter = new BusinessAdapter(BrowseRecordAct.this);
			businessListView.setAdapter(mBusinessAdapter);
			businessListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							IntentUtility.toBusinessDetail(
									BrowseRecordAct.this,
									mBusinessAdapter
											.getItem(arg2).store_id);
						}
					});
			// Uses the pager's default page size. Only onMore loads data, because this list has no
			// refresh action.
			mPagingUtlity = new PagingUtlity<Business>(
					BrowseRecordAct.this, businessListView, mBusinessAdapter,
					new PagingUtlity.PagingListener() {

						@Override
						public void onRefreshing() {
						}

						@Override
						public void onMore() {
							getBusinessDate();

						}

						@Override
						public void noMore() {

						}
					});
			mLoadingView.setTouchTipListener(new LoadingView.OnTouchTipListener() {

				@Override
				public void onTouchTip() {
					getBusinessDate();
				}
			});
			getBusinessDate();
			
		} else {
			// Later switches step back with right-side animations, pairing with showNext in
			// onClickGoods.
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_in));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_out));
			viewFlipper.showPrevious();
		}
	}

	/**
	 * Asks for the business page the pager wants next, so it must only be called after
	 * mPagingUtlity exists. The loading view is shown only while the list is empty, so loading
	 * more pages does not cover rows already shown.
	 */
	private void getBusinessDate() {
		if (mBusinessAdapter == null || mBusinessAdapter.getCount() == 0) {
			mLoadingView.showLoadingView("数据加载中...");
		}
		HttpClent<Result_BusinessList> client = new HttpClent<Result_BusinessList>(
				getApplicationContext());
		client.setGenericClass(Result_BusinessList.class);
		client.setUrlPath("app.user.lastviews");
		client.addParam("type", String.valueOf(2));
		client.addParam("pagesize", String.valueOf(mPagingUtlity.getPageSize()));
		client.addParam("curpage", String.valueOf(mPagingUtlity.getRequestPage()));
		client.setHttpCallBack(new HttpCallBack<Result_BusinessList>() {

			@Override
			public void onSuccess(Result_BusinessList model, Object... param) {
				// A non-empty page is appended and the total page count stored for the pager. An
				// empty or null result shows the no-history message only when nothing is loaded,
				// so an empty later page leaves the existing rows visible.
				if (model != null && model.store_list != null
						&& !model.store_list.isEmpty()) {
					mPagingUtlity.addData(model.store_list);
					mPagingUtlity.setTotalPage(model.totalpage);
					mLoadingView.showFinish();
				} else {
					if (mBusinessAdapter == null
							|| mBusinessAdapter.getCount() == 0) {
						mLoadingView.showMessageView("您最近没有浏览过任何商户");
					}
				}
			}

			@Override
			public void onFinish() {
				closeLoadingDialog();
			}

			@Override
			public void onFailure(Throwable tr, String errorMessage) {
				// A thrown error shows the generic network message; otherwise the server's error
				// text is shown. A tap on the view then retries.
				if (tr != null) {
					mLoadingView.showErrorView("网络不给力，点击重新加载");
				} else {
					mLoadingView.showErrorView(errorMessage);
				}
			}
		});
		client.sendPostRequest();
	}

	public void onClickGoods() {
		if (btn_goods.isSelected() && mGoodsPager != null) return;
		btn_business.setSelected(false);
		btn_goods.setSelected(true);
		if (mGoodsPager == null) {
			mGoodsAdapter = new GoodsAdapter(this);
			mGoodslist.setAdapter(mGoodsAdapter);
			// The deals pager uses a page size of 12 and handles both pull-to-refresh (reload from
			// page 1) and load-more.
			mGoodsPager = new PagingUtlity<Goods>(this, mGoodslist,
					mGoodsAdapter, new PagingUtlity.PagingListener() {

						@Override
						public void onRefreshing() {
							getGoodssDate(true);
						}

						@Override
						public void onMore() {
							getGoodssDate(false);
						}

						@Override
						public void noMore() {

						}
					}, 12);
			mGoodsLoading.setTouchTipListener(new LoadingView.OnTouchTipListener() {

				@Override
				public void onTouchTip() {
					getGoodssDate(true);
				}
			});
			getGoodssDate(true);
		}
		// Runs on every real switch, the first one included, so choosing this tab always moves the
		// flipper forward to the deals page.
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_out));
		viewFlipper.showNext();
	}

	/**
	 * 获取优惠数据
	 * 
	 */
	private void getGoodssDate(final boolean isRefresh) {
		// The loading view covers the list only while no deals are shown yet.
		if (mGoodsAdapter == null || mGoodsAdapter.getCount() == 0) {
			mGoodsLoading.showLoadingView("数据加载中...");
		}

		HttpClent<ArrayList<Goods>> ioRequest = new HttpClent<ArrayList<Goods>>(
				getApplicationContext());
		ioRequest.setLogTag("lp");
		ioRequest.setUrlPath("app.user.lastviews");
		ioRequest.addParam("type", String.valueOf(1));
		ioRequest.addParam("pagesize", String.valueOf(mGoodsPager.getPageSize()));
		// A refresh always asks for page 1; load-more asks the pager for its next page.
		ioRequest.addParam("curpage", isRefresh ? "1" : String
				.valueOf(mGoodsPager.getRequestPage()));
		ioRequest.setHttpCallBack(new HttpCallBack<ArrayList<Goods>>() {

			@Override
			public void onSuccess(ArrayList<Goods> responseInfo, Object... args) {
				// The pager is reset only after a refresh succeeds, so a failed refresh keeps the
				// old rows.
				if (isRefresh) {
					mGoodsPager.init();
				}
				if (responseInfo != null && responseInfo.size() > 0) {
					mGoodsPager.addData(responseInfo);
					// The total page count is read from the first extra callback argument as an
					// Integer.
					mGoodsPager.setTotalPage((Integer) args[0]);
					mGoodsLoading.showFinish();
				} else {
					if (mGoodsAdapter == null || mGoodsAdapter.getCount() == 0) {
						mGoodsLoading.showMessageView("您最近没有浏览过任何优惠");
					}
				}
			}

			@Override
			public void onFinish() {
				// Stops the pull-to-refresh indicator whether the request succeeded or failed.
				mGoodslist.onRefreshComplete();
			}

			@Override
			public void onFailure(Throwable tr, String errorMessage) {
				// When rows are already shown, errors only raise a toast so the list stays. With
				// an empty list the error view takes over, and tapping it refreshes from page 1.
				if (mGoodsAdapter != null && !mGoodsAdapter.isEmpty()) {
					if (tr != null) {
						showToast("网络不给力");
					} else {
						showToast(errorMessage);
					}
				} else {
					if (tr != null) {
						mGoodsLoading.showErrorView("网络不给力，点击重新加载");
					} else {
						mGoodsLoading.showErrorView(errorMessage);
					}
				}
			}

		});

		// Registers the response nodes before sending: goods_list maps to Goods items, and
		// totalpage, curpage and totalnum map to Integers.
		ioRequest.setGenericClass(Goods.class);
		ioRequest.addNode("goods_list", Goods.class);
		ioRequest.addNode("totalpage", Integer.class);
		ioRequest.addNode("curpage", Integer.class);
		ioRequest.addNode("totalnum", Integer.class);
		ioRequest.sendPostRequest();

	}

}
