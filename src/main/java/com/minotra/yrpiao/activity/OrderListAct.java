/*
 * Shows the logged-in user's orders as a paged, pull-to-refresh list loaded by POST from
 * "order/lists", and opens the order detail screen when a row is tapped. onCreate calls init
 * first, because getData uses the adapter, the PagingUtlity and the LoadingView that init sets up.
 * It then asks for page 1. PagingUtlity's refresh and load-more callbacks call getData with true
 * or false. getData's callback resets paging on refresh, appends the rows, stores the total page
 * count, and switches the LoadingView between its loading, finished, empty and error states.
 */
package com.minotra.yrpiao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralsanex.library.anonotation.ViewAnno;
import com.minotra.sharedme.AppContext;
import com.minotra.sharedme.adapter.MineOrderListAdapter;
import com.minotra.sharedme.bean.MineOrderInfo;
import com.minotra.sharedme.http.HttpCallBack;
import com.minotra.sharedme.http.HttpClent;
import com.minotra.sharedme.http.HttpClientByLoction;
import com.minotra.sharedme.impl.BaseActivity;
import com.minotra.sharedme.util.PagingUtlity;
import com.minotra.sharedme.view.LoadingView;
import com.minotra.yrpiao.R;

import java.util.ArrayList;

public class OrderListAct extends BaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	/**
	 * Bound to the R.id.list view through the ViewAnno annotation, not through findViewById.
	 */
	@ViewAnno(id = R.id.list)
	public PullToRefreshListView mCardListView;

	public LoadingView mLoadingView;

	private MineOrderListAdapter mCardAdapter;

	/**
	 * Holds the paging state that getData reads when it sends a request: the page to ask for, the
	 * page size and the total page count.
	 */
	private PagingUtlity<MineOrderInfo> mPagingUtlity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

		addView(R.layout.yr_act_order_list);

		init();

		getData(true);

	}

	// 初始化数据
	private void init() {
		setTitle("我的订单");

		mCardAdapter = new MineOrderListAdapter(this,
				new MineOrderListAdapter.OnClickIconListener() {

					@Override
					public void onClickIcon(int position) {

					}
				});

		mCardListView.setAdapter(mCardAdapter);
		mCardListView.setOnItemClickListener(this);
		// The long-click listener is set on the inner ListView returned by getRefreshableView.
		mCardListView.getRefreshableView().setOnItemLongClickListener(this);

		// A pull-down refresh reloads from page 1 through getData(true); reaching the end asks for
		// the next page through getData(false).
		mPagingUtlity = new PagingUtlity<MineOrderInfo>(this, mCardListView,
				mCardAdapter, new PagingUtlity.PagingListener() {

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

		mLoadingView = (LoadingView) findViewById(R.id.loadingview);
		mLoadingView.setTouchTipListener(new LoadingView.OnTouchTipListener() {

			@Override
			public void onTouchTip() {

				// Tapping the loading view's tip retries from page 1.
				getData(true);

			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position counts the list's header rows, so the header count is subtracted to get the
		// adapter index; with one header, a tap at position 3 reads adapter item 2.
		int _position = position
				- mCardListView.getRefreshableView().getHeaderViewsCount();
		Intent intent = new Intent(this, OrderDetailAct.class);
		intent.putExtra("order_id",
				mCardAdapter.getItem(_position).order_id);

		startActivity(intent);

		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	private void getData(final boolean isRefresh) {
		if (!checkIsLogIn())
			return;

		// The full-screen loading view appears only while the list is empty, so a refresh or
		// load-more on a filled list keeps its rows visible.
		if (mCardAdapter == null || mCardAdapter.getCount() == 0)
			mLoadingView.showLoadingView("数据加载中...");
		Log.v("lp", "getData()");
		HttpClent<ArrayList<MineOrderInfo>> client = new HttpClent<ArrayList<MineOrderInfo>>(
				getApplicationContext());
		client.setLogTag("lp");
		client.setUrlPath("order/lists");
		client.addParam("cid", AppContext.user.user_id);
		client.addParam("token", AppContext.user.sso_token);
		// A refresh always asks for page "1"; a load-more asks for the page PagingUtlity reports
		// next.
		client.addParam("curpage",
				isRefresh ? "1" : String.valueOf(mPagingUtlity.getRequestPage()));
		client.addParam("pagesize",
				String.valueOf(mPagingUtlity.getPageSize()));
		client.setGenericClass(MineOrderInfo.class);
		client.setHttpCallBack(new HttpCallBack<ArrayList<MineOrderInfo>>() {

            @Override
            public void onSuccess(ArrayList<MineOrderInfo> m, Object... objects) {
                // Paging is reset before the new rows are added, so a refresh starts again from
                // its first page.
                if (isRefresh)
                    mPagingUtlity.init();
                if (m != null && m.size() > 0) {
                    mPagingUtlity.addData(m);
                    // Index 0 follows the addNode order after the orders list: totalpage.
                    mPagingUtlity.setTotalPage(Integer.parseInt(objects[0].toString()));
                    mLoadingView.showFinish();
                } else if (mCardAdapter == null
                        || mCardAdapter.getCount() == 0) {
                    mLoadingView.showMessageView("您还没有获取过会员卡");
                }

            }

            @Override
            public void onFinish() {
                // Ends the pull-to-refresh spinner whether the request succeeded or failed.
                mCardListView.onRefreshComplete();
            }

            @Override
            public void onFailure(Throwable e, String failureInfo) {
                // A thrown error gets a generic network message; otherwise the server's failure
                // text is shown.
                if (e != null) {
                    mLoadingView.showErrorView("网络不给力，点击重新加载");
                } else {
                    mLoadingView.showErrorView(failureInfo);
                }
            }
        });
		client.addNode("orders", MineOrderInfo.class);
		client.addNode("totalpage", Integer.class);
		client.addNode("curpage", Integer.class);
		client.addNode("totalnum", Integer.class);
		client.sendPostRequest();
	}

	/**
	 * Posts the row's order_id as goods_id to "app.goods.record". When the reply is not empty, it
	 * drops that row from the adapter and shows the empty message if no rows remain.
	 */
	private void delGoodsCard(final MineOrderInfo goods) {
		showWaitingDialog("正在删除会员卡...");
		HttpClientByLoction<String> client = new HttpClientByLoction<String>(
				getApplicationContext());
		client.setLogTag("lp");
		client.setUrlPath("app.goods.record");
		client.addParam("goods_id", String.valueOf(goods.order_id));
		client.setGenericClass(String.class);
		client.setHttpCallBack(new HttpCallBack<String>() {

            @Override
            public void onSuccess(String m, Object... objects) {
                if (TextUtils.isEmpty(m)) {
                    showToast(m);
                } else {
                    mCardAdapter.removeItem(goods);
                    showToast("删除成功");
                    if (mCardAdapter == null || mCardAdapter.getCount() == 0) {

                        mLoadingView.showMessageView("您还没有获取过会员卡");
                    }
                }
            }

            @Override
            public void onFinish() {
                // Closes the waiting dialog that was opened before the request, on both success
                // and failure.
                closeWaitingDialog();
            }

            @Override
            public void onFailure(Throwable e, String failureInfo) {
                showToast(failureInfo);
            }
        });
		client.addNode("message", String.class);
		client.sendPostRequest();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		// Returning true marks every long press as consumed.
		return true;
	}
}
