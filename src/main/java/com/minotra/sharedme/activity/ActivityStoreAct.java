/*
 * A paged list of the stores taking part in one activity, with the activity id taken from the
 * "aac_id" extra. PagingUtlity drives the list: pull-to-refresh calls getData(true), scrolling for
 * more calls getData(false), and each response is added through the same helper. A LoadingView
 * covers the list while it has no rows and shows loading, empty or error states; tapping it
 * retries from page 1. Tapping a row opens that store's detail screen.
 */
package com.minotra.sharedme.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralsanex.library.anonotation.ViewAnno;
import com.minotra.sharedme.adapter.BusinessAdapter;
import com.minotra.sharedme.bean.Business;
import com.minotra.sharedme.business.bean.Result_BusinessList;
import com.minotra.sharedme.http.HttpCallBack;
import com.minotra.sharedme.http.HttpClientByLoction;
import com.minotra.sharedme.impl.BaseActivity;
import com.minotra.sharedme.util.IntentUtility;
import com.minotra.sharedme.util.PagingUtlity;
import com.minotra.sharedme.view.LoadingView;
import com.minotra.yrpiao.R;

public class ActivityStoreAct extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private int aac_id;

	@ViewAnno(id = R.id.list)
	public PullToRefreshListView mListView;

	public BusinessAdapter mAdapter;

	public LoadingView mLoadingView;

	/**
	 * Per instance, so each screen's getData callbacks read its own paging state.
	 */
	public PagingUtlity<Business> mPagingUtlity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(R.layout.act_activity_store);
		aac_id = this.getIntent().getIntExtra("aac_id", -1);
		// init must run before getData, because getData uses mLoadingView and mPagingUtlity, which
		// init creates.
		init();
		getData(true);
	}

	private void init() {
		btnLeft.setOnClickListener(this);
		setTitle(R.string.activity_store);
		mLoadingView = (LoadingView) findViewById(R.id.loadingview);
		mLoadingView.setTouchTipListener(new LoadingView.OnTouchTipListener() {
			@Override
			public void onTouchTip() {
				getData(true);
			}
		});
		mAdapter = new BusinessAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mPagingUtlity = new PagingUtlity<Business>(this, mListView, mAdapter,
				new PagingUtlity.PagingListener() {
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
				}, 10);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLeft:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// list positions include the header views
		int _postition = position
				- mListView.getRefreshableView().getHeaderViewsCount();
		IntentUtility.toBusinessDetail(this,
				mAdapter.getItem(_postition).store_id);
	}

	private void getData(final boolean isRefresh) {
		// The full-screen loading view appears only while no rows are listed, so later page loads
		// keep the rows visible.
		if (mAdapter == null || mAdapter.getCount() == 0) {
			mLoadingView.showLoadingView("数据加载中...");
		}
		HttpClientByLoction<Result_BusinessList> client = new HttpClientByLoction<Result_BusinessList>(
				getApplicationContext());
		client.setLogTag("lp");
		client.setUrlPath("app.activity.storelist");
		client.addParam("aac_id", String.valueOf(aac_id));
		// A refresh always asks for page 1; otherwise the page number comes from the paging
		// helper.
		client.addParam("curpage", isRefresh ? "1" : String
				.valueOf(mPagingUtlity.getRequestPage()));
		client.addParam("pagesize",
				String.valueOf(mPagingUtlity.getPageSize()));
		client.setHttpCallBack(new HttpCallBack<Result_BusinessList>() {
			@Override
			public void onSuccess(Result_BusinessList m, Object... objects) {
				if (isRefresh) {
					// Paging state is reset only once a refresh succeeds, so a failed refresh
					// leaves the current rows in place.
					mPagingUtlity.init();
				}
				if (m != null && m.store_list != null && !m.store_list.isEmpty()) {
					mPagingUtlity.addData(m.store_list);
					mPagingUtlity.setTotalPage(m.totalpage);
					mLoadingView.showFinish();
				} else {
					// An empty page leaves existing rows alone; the "closed or missing activity"
					// message replaces the list only when nothing has been loaded.
					if (mAdapter == null || mAdapter.getCount() == 0) {
						mLoadingView
								.showMessageView("此活动不存在或已经关闭，请您谅解！");
					}
				}
			}

			@Override
			public void onFinish() {
				// Runs after both success and failure, so the pull-to-refresh indicator always
				// stops.
				mListView.onRefreshComplete();
				closeLoadingDialog();
			}

			@Override
			public void onFailure(Throwable e, String failureInfo) {
				// A thrown exception gets the generic network-error text with a tap-to-retry hint;
				// otherwise the server-side failure text is shown as is.
				if (e != null) {
					mLoadingView.showErrorView("网络不给力，点击重新加载");
				} else {
					mLoadingView.showErrorView(failureInfo);
				}
			}
		});
		client.setGenericClass(Result_BusinessList.class);
		client.sendPostRequest();
	}
}
