/*
 * Shows an order confirmation screen for the current cart and turns it into an order. One second
 * after creation, init runs and getData posts to the cart endpoint; onSuccess stores the parsed
 * CartOrderInfo, and updateUI fills the product, shipping and payment views from it. The confirm
 * button calls postOrder, which sends the selected payment and shipping method to cart/addOrder,
 * then opens the order detail screen with the returned id and closes this one. Coming back from
 * address selection with RESULT_OK reloads the cart, so the shipping view shows the chosen
 * address.
 */
package com.minotra.yrpiao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.ralsanex.library.LibImageLoader;
import com.ralsanex.library.imageloader.core.DisplayImageOptions;
import com.minotra.sharedme.AppContext;
import com.minotra.sharedme.bean.CartOrderInfo;
import com.minotra.sharedme.bean.CartProduct;
import com.minotra.sharedme.bean.OrderConfirmResult;
import com.minotra.sharedme.http.HttpCallBack;
import com.minotra.sharedme.http.HttpClent;
import com.minotra.sharedme.impl.BaseActivity;
import com.minotra.sharedme.view.AutofitTextView;
import com.minotra.sharedme.view.LoadingView;
import com.minotra.sharedme.view.OrderDetailView;
import com.minotra.sharedme.view.PaymentSelectView;
import com.minotra.sharedme.view.ShippingSelectView;
import com.minotra.yrpiao.R;

/**
 * This class is the callback for the cart load; the order post in postOrder uses its own anonymous
 * callback.
 */
public class OrderConfirmAct extends BaseActivity implements HttpCallBack<CartOrderInfo>,View.OnClickListener{
	LibImageLoader libImageLoader;
	private DisplayImageOptions mImageOptions;
	public LoadingView mLoadingView;
	private ShippingSelectView shippingView;
	private OrderDetailView orderDetailView;
	private PaymentSelectView paymentView;
	public Button confirm_button;
	private CartOrderInfo cartOrderInfo;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity. Only
	 * message 4096 is sent in this class, from onCreate.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4096:
				init();
				break;
			case 4098:
				updateUI();
				break;
			default:
				break;
			}

		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
		View containerView = View.inflate(this, R.layout.yr_order_confirm, null);
		addView(containerView);
		mLoadingView = (LoadingView) findViewById(R.id.loadingview);
		mLoadingView.showMessageView("正在加载...");
		// The loading view shows its message during the one-second wait before init runs.
		mHandler.sendEmptyMessageDelayed(4096, 1000);
	}
	/**
	 * init must run before updateUI, because updateUI uses libImageLoader and mImageOptions, which
	 * are set here. Tapping the loading view after an error calls getData again.
	 */
	private void init(){
		setTitle("确认订单");
		btnRight1.setVisibility(View.GONE);
		btnRight2.setVisibility(View.GONE);
		libImageLoader = LibImageLoader.getInstance();
		mImageOptions = getCouponImageOptions();
		
		mLoadingView.setTouchTipListener(new LoadingView.OnTouchTipListener() {
			@Override
			public void onTouchTip() {
				getData();

			}
		});
		getData();
	}
	/**
	 * The same default coupon drawable is shown while loading, on failure and for an empty URI,
	 * and images are cached on disc.
	 */
	public static DisplayImageOptions getCouponImageOptions() {
		return new DisplayImageOptions.Builder()
				.cacheOnDisc(true)
				.showImageForEmptyUri(R.drawable.icon_default_coupon)
				.showImageOnFail(
						R.drawable.icon_default_coupon)
				.showImageOnLoading(
						R.drawable.icon_default_coupon)
				.build();

	}
	/**
	 * 布局右边1按钮事件
	 */
	protected void btnright1Click() {
		super.btnright1Click();
	}
	/**
	 * 一键分享
	 */
	public void showShare(String title,String titleUrl,String content,Context context) {
		// The content customizer only changes WeChat Moments posts, replacing their text with the
		// app name; every other platform keeps the text set here.
		final OnekeyShare oks = new OnekeyShare();
		oks.setTitle(title);
		// text是分享文本
		oks.setText(content);
		oks.setImageUrl(titleUrl);
		oks.setSilent(false);

		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		
				String name = platform.getName();
				if ("WechatMoments".equals(name)) {// 微信朋友圈
					String label = platform.getContext().getString(R.string.app_name);
					paramsToShare.setText(label);
				} else if ("QZone".equals(name)) {// qq空间
		
				} else if ("Wechat".equals(name)) {// 微信
					
				} else if ("WechatFavorite".equals(name)) {// 微信收藏

				}  else if ("QQ".equals(name)) {// qq

				}
			}
		});
		// 启动分享
		oks.show(context);
	}
	
	/**
	 * 布局右边2按钮事件
	 */
	protected void btnright2Click() {
		super.btnright2Click();
	}
	
	/**
	 * If checkIsLogIn returns false, no request is sent and the loading view keeps its current
	 * state. Otherwise the user id and SSO token are posted, the "data" node is parsed into
	 * CartOrderInfo, and the result goes to this activity's onSuccess or onFailure.
	 */
	private void getData(){
		if(checkIsLogIn()){
			HttpClent<CartOrderInfo> client = new HttpClent<CartOrderInfo>(getApplicationContext());
			client.setLogTag("lp");
			client.setUrlPath("cart");
			client.addParam("cid", AppContext.user.user_id);
			client.addParam("token", AppContext.user.sso_token);
			client.setHttpCallBack(this);
			client.addNode("data", CartOrderInfo.class);
			client.sendPostRequest();
		}
	}
	public ImageView piao_imageView;
	@Override
	public void onSuccess(CartOrderInfo m, Object... objects) {
		cartOrderInfo = m;
		updateUI();
	}
	/**
	 * A null result shows a message and leaves the detail views unfilled. The code expects at
	 * least one product and one shipping method, and it reads only the first of each.
	 */
	private void updateUI(){
		if(cartOrderInfo == null){
			mLoadingView.showMessageView("订单不存在或已经失效，请您谅解！");
			return;
		}
		CartProduct cp = cartOrderInfo.products.get(0);
		piao_imageView = (ImageView) findViewById(R.id.piao_imageView);
		libImageLoader
			.displayImage(
					cp.thumb, piao_imageView, mImageOptions);
		((AutofitTextView)findViewById(R.id.name)).setText(cp.name);
		((AutofitTextView)findViewById(R.id.qty_textview)).setText(cp.quantity);
		((AutofitTextView)findViewById(R.id.price_textview)).setText(cp.price);
		((AutofitTextView)findViewById(R.id.playtime_textview)).setText(cp.play_time);
		((AutofitTextView)findViewById(R.id.location_textview)).setText(cp.play_hall);
		
		shippingView =(ShippingSelectView) findViewById(R.id.shipping_view);
		orderDetailView =(OrderDetailView) findViewById(R.id.orderdetail_view);
		paymentView =(PaymentSelectView) findViewById(R.id.payment_view);
		
		// Both views get the same first shipping method, so the shipping view and the order detail
		// view show the same method.
		shippingView.setData(cartOrderInfo.shipping_methods.get(0),cartOrderInfo.address);
		orderDetailView.setData(cp,cartOrderInfo.shipping_methods.get(0));
		paymentView.setData(cartOrderInfo.payment_methods);
		
		confirm_button=(Button) findViewById(R.id.confirm_button);
		confirm_button.setOnClickListener(this);
		
		// A tap on the shipping view opens address selection. Because updateUI runs again after
		// each reload, these listeners are set again each time.
		shippingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectShippingAddress();
			}
		});
		mLoadingView.showFinish();
	}
	/**
	 * Request code 8192 is the value that onActivityResult checks before it reloads the cart.
	 */
	private void selectShippingAddress() {
		Intent mIntent = new Intent(this.getApplicationContext(),
				AddressListAct.class);
		mIntent.putExtra("is_select_address", true);
		this.startActivityForResult(mIntent, 8192);
		this.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled address selection leaves the screen unchanged. A confirmed one refetches the
		// cart so the new address appears.
		if (resultCode == RESULT_OK) {
			switch(requestCode){
			
			case 8192:
				getData();
				break;
			}
		}
		
	}
	private void gotoPayment(String order_id){
		Intent mIntent = new Intent(this.getApplicationContext(),
				OrderDetailAct.class);
		// Integer.valueOf throws NumberFormatException if the server returns an order_id that is
		// not numeric.
		mIntent.putExtra("order_id", Integer.valueOf(order_id));
		this.startActivity(mIntent);
		this.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
		// Finishing means the back button from the order detail screen skips this confirmation
		// page.
		finish();
	}
	private void postOrder(){
		 
		if(checkIsLogIn()){
			
			// The order needs a chosen payment method. Shipping is read from shippingView as it
			// stands, with no check.
			if(paymentView.getSelectTitle()==null)
			{
				showToast("请选择支付方式");
				return;
			}
			HttpClent<OrderConfirmResult> client = new HttpClent<OrderConfirmResult>(getApplicationContext());
			client.setLogTag("lp");
			client.setUrlPath("cart/addOrder");
			client.addParam("cid", AppContext.user.user_id);
			client.addParam("token", AppContext.user.sso_token);
			client.addParam("payment_method", paymentView.getSelectTitle());
			client.addParam("payment_code", paymentView.getSelectCode());
			client.addParam("shipping_method", shippingView.getShippingTitle());
			client.addParam("shipping_code", shippingView.getShippingCode());
			client.setHttpCallBack(new HttpCallBack<OrderConfirmResult>(){

				@Override
				public void onSuccess(OrderConfirmResult m,
						Object... objects) {
					
					gotoPayment(m.order_id);
				}

				@Override
				public void onFailure(Throwable e, String failureInfo) {
					// A null failureInfo gets a generic network message; otherwise the server's
					// text is shown as is.
					if(failureInfo==null){
						showToast("网络不给力，请检查手机网络是否可用");
					}else{
						showToast(failureInfo);
					}
				}

				@Override
				public void onFinish() {
					
				}});
			client.addNode("data", OrderConfirmResult.class);
			client.sendPostRequest();
		}
	}
	@Override
	public void onFailure(Throwable e, String failureInfo) {
		// Cart-load errors are shown in the loading view. If an exception is present, a retry
		// prompt is shown; if not, the server's failureInfo is shown. Tapping the view retries
		// through the listener set in init.
		if(e != null){
			mLoadingView.showErrorView("网络不给力，点击重新加载");
		}else{
			mLoadingView.showErrorView(failureInfo);
		}
	}

	@Override
	public void onFinish() {
		
	}
	
	@Override
	public void onClick(View v) {
		// Only the confirm button is registered with this listener, in updateUI.
		switch(v.getId()){
		case R.id.confirm_button:
			postOrder();
			break;
		}
		
	}
}
