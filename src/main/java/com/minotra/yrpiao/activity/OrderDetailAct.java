/*
 * Shows one order. getData posts order/info with the signed-in user's id and token and the
 * order_id extra, and this activity receives the OrderInfo read from the data node. The
 * LoadingView covers the page while data loads, shows errors, and reruns getData when its tip is
 * touched. onSuccess fills the text views and then hides it.
 */
package com.minotra.yrpiao.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.minotra.sharedme.AppContext;
import com.minotra.sharedme.bean.OrderInfo;
import com.minotra.sharedme.bean.OrderProduct;
import com.minotra.sharedme.http.HttpCallBack;
import com.minotra.sharedme.http.HttpClent;
import com.minotra.sharedme.impl.BaseActivity;
import com.minotra.sharedme.view.LoadingView;
import com.minotra.sharedme.view.OrderDetailView;
import com.minotra.yrpiao.R;

/**
 * 订单详情:按order_id取订单,显示票品、收货地址、金额与状态
 */
public class OrderDetailAct extends BaseActivity implements HttpCallBack<OrderInfo> {
	public LoadingView mLoadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		addView(R.layout.yr_order_detail);
		setTitle("订单详情");
		mLoadingView = (LoadingView) findViewById(R.id.loadingview);
		mLoadingView.setTouchTipListener(new LoadingView.OnTouchTipListener() {
			@Override
			public void onTouchTip() {
				getData();
			}
		});
		getData();
	}

	private void getData() {
		// When checkIsLogIn returns false, nothing is sent and the loading view is not shown.
		if (!checkIsLogIn())
			return;
		mLoadingView.showLoadingView("数据加载中...");
		HttpClent<OrderInfo> client = new HttpClent<OrderInfo>(getApplicationContext());
		client.setLogTag("lp");
		client.setUrlPath("order/info");
		client.addParam("cid", AppContext.user.user_id);
		client.addParam("token", AppContext.user.sso_token);
		// A missing extra sends order_id 0.
		client.addParam("order_id", String.valueOf(getIntent().getIntExtra("order_id", 0)));
		client.addNode("data", OrderInfo.class);
		client.setHttpCallBack(this);
		client.sendPostRequest();
	}

	@Override
	public void onSuccess(OrderInfo order, Object... extraData) {
		// A null order stops here with a message, so none of the fields below are filled.
		if (order == null) {
			mLoadingView.showMessageView("订单不存在或已经失效，请您谅解！");
			return;
		}
		((TextView) findViewById(R.id.status_textview)).setText(order.order_status_name);
		((TextView) findViewById(R.id.date_textview)).setText(order.date_added);
		((TextView) findViewById(R.id.payment_title)).setText(order.payment_method);
		if (order.products != null && order.products.size() > 0) {
			// Only the first product is shown.
			OrderProduct product = order.products.get(0);
			((TextView) findViewById(R.id.name)).setText(product.name);
			((TextView) findViewById(R.id.qty_textview)).setText(product.quantity);
			((TextView) findViewById(R.id.price_textview)).setText(product.price);
			((TextView) findViewById(R.id.playtime_textview)).setText(product.play_time);
			((TextView) findViewById(R.id.location_textview)).setText(product.play_hall);
		}
		if (order.shipping_address != null) {
			((TextView) findViewById(R.id.expressname_textview)).setText(order.shipping_address.firstname);
			((TextView) findViewById(R.id.expressmobile_textview)).setText(order.shipping_address.lastname);
			((TextView) findViewById(R.id.expressaddress_textview)).setText(order.shipping_address.address_1);
		}
		OrderDetailView detailView = (OrderDetailView) findViewById(R.id.orderdetail_view);
		// The totals block is filled only when there are at least three entries; with fewer it
		// stays as laid out.
		if (order.totals != null && order.totals.size() >= 3) {
			detailView.setData(order.totals);
			detailView.setOrderStatus(order.getOrderStatus());
		}
		mLoadingView.showFinish();
	}

	@Override
	public void onFailure(Throwable e, String failureInfo) {
		// An exception means the request itself failed and gets the tap-to-retry text; otherwise
		// the server's message is shown.
		mLoadingView.showErrorView(e != null ? "网络不给力，点击重新加载" : failureInfo);
	}

	@Override
	public void onFinish() {
	}
}
