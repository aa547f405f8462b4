/*
 * Shows one ticket product, loaded by GET with its id in the URL path, and offers favourite, buy
 * and grab-countdown actions. onCreate takes goods_id from the intent and finishes if it is
 * missing. Otherwise it posts message 4096 one second later. The handler then runs init, which
 * sets up the image loader and the tag row before calling getData. The activity is its own
 * HttpCallBack<Product>: onSuccess stores the product and calls updateUI, which fills the views
 * and sets which buttons show. Button clicks go through onClick to addToFav or addToCart;
 * GrabPiaoView's buy event also goes to addToCart.
 */
package com.minotra.yrpiao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.ralsanex.library.LibImageLoader;
import com.ralsanex.library.anonotation.ViewAnno;
import com.ralsanex.library.imageloader.core.DisplayImageOptions;
import com.minotra.sharedme.AppContext;
import com.minotra.sharedme.bean.Business;
import com.minotra.sharedme.bean.Product;
import com.minotra.sharedme.bean.User;
import com.minotra.sharedme.http.HttpCallBack;
import com.minotra.sharedme.http.HttpCallBackWithLocation;
import com.minotra.sharedme.http.HttpClent;
import com.minotra.sharedme.http.HttpClientByLoction;
import com.minotra.sharedme.impl.BaseActivity;
import com.minotra.sharedme.usercenter.LoginAct;
import com.minotra.sharedme.util.IntentUtility;
import com.minotra.sharedme.util.LoginStateManager;
import com.minotra.sharedme.view.AutofitTextView;
import com.minotra.sharedme.view.FlowLayout;
import com.minotra.sharedme.view.FreeDialog;
import com.minotra.sharedme.view.GrabPiaoView;
import com.minotra.sharedme.view.LoadingView;
import com.minotra.sharedme.view.PiaoAttrView;
import com.minotra.yrpiao.R;

public class PiaoDetailAct extends BaseActivity implements
		HttpCallBack<Product>, View.OnClickListener, GrabPiaoView.IDowntimerCallback {

	/**
	 * Starts as a Product holding only the intent's id, then is replaced by the server's product,
	 * which may be null.
	 */
	private Product mGoods;
	/**
	 * Read by callStorePhone, gotoStore and gotoMap for the store name, phone, id and coordinates.
	 */
	private Business mBusiness;
	private DisplayImageOptions mImageOptions;
	/**
	 * Images are cached on disk, and the default coupon drawable is shown for an empty URI, for a
	 * failed load and while loading.
	 */
	public static DisplayImageOptions getCouponImageOptions() {
		DisplayImageOptions option = new DisplayImageOptions.Builder()
				.cacheOnDisc(true)
				.showImageForEmptyUri(R.drawable.icon_default_coupon)
				.showImageOnFail(R.drawable.icon_default_coupon)
				.showImageOnLoading(R.drawable.icon_default_coupon).build();
		return option;
	}
	LibImageLoader libImageLoader;

	public LoadingView mLoadingView;
	GrabPiaoView grabPiaoView;
	@ViewAnno(id = R.id.addcart_button)
	public Button addcart_button;
	@ViewAnno(id = R.id.fav_button)
	public Button fav_button;
	@ViewAnno(id=R.id.piao_imageView)
    public ImageView piao_imageView;
	@ViewAnno(id=R.id.bg_imageView)
    public ImageView bg_imageView;
	FlowLayout tag_flowview;
	/**
	 * Created with the no-argument constructor while the activity is built, so messages run on the
	 * main thread. Message 4096 runs init and message 4098 runs updateUI.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4096:
				init();
				break;

			case 4098:
				updateUI();
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		getIntent();
		// On a new instance mGoods is still null here, so a Product is built from the "goods_id"
		// extra.
		if (mGoods == null) {
			mGoods = new Product();
			mGoods.product_id = getIntent().getStringExtra("goods_id");
		}
		// With no id it finishes before inflating any layout; debug builds first show a toast.
		if (mGoods == null || mGoods.product_id == null
				|| mGoods.product_id.isEmpty()) {
			if (AppContext.isDeBug) {
				Toast.makeText(
						this,
						mGoods == null ? "goods == null" : mGoods
								.toString(), Toast.LENGTH_SHORT).show();
			}
			finish();
			return;
		}
		View containerView = View.inflate(this, R.layout.yr_piao_detail, null);
		addView(containerView);
		mLoadingView = (LoadingView) findViewById(R.id.loadingview);
		mLoadingView.showMessageView("正在加载...");
		// init and the first request wait 1000 ms, with "loading" shown meanwhile.
		mHandler.sendEmptyMessageDelayed(4096, 1000L);

	}

	// 初始化数据
	private void init() {
		setTitle("如意票务");
		btnRight1.setVisibility(View.GONE);
		btnRight2.setVisibility(View.GONE);
		libImageLoader = LibImageLoader.getInstance();
		mImageOptions = getCouponImageOptions();
		tag_flowview=(FlowLayout) findViewById(R.id.tags);
		// The tag row is cleared and given a single 120x40 PiaoAttrView. updateUI later reads it
		// back as child 0 to show the product status.
		tag_flowview.removeAllViews();
		PiaoAttrView emptyView = new PiaoAttrView(this,50,40);
		PiaoAttrView tab = new PiaoAttrView(this,120,40);
		tab.setTitle("");
		tag_flowview.addView(tab);

		// Tapping the loading view after an error repeats the product request.
		mLoadingView.setTouchTipListener(new LoadingView.OnTouchTipListener() {
			@Override
			public void onTouchTip() {
				getData();
			}
		});
		getData();
	}

	@Override
	protected void btnright1Click() {
		super.btnright1Click();
	}

	public void showShare(String title,String titleUrl,String content,Context context) {
		// Builds a non-silent OnekeyShare using title as the title, content as the text and
		// titleUrl as the image URL. For the WechatMoments platform only, the text is replaced
		// with the app name.
		OnekeyShare oks = new OnekeyShare();
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle(title);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(content);
		 // imageUrl网络图片rul
		 oks.setImageUrl(titleUrl);
		// 是否直接分享（true则直接分享）
		oks.setSilent(false);

		// 通过ShareContentCustomizeCallback来修改不同平台分享的内容
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

					@Override
					public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
						String name = platform.getName();

						if ("WechatMoments".equals(name)) {
							String title = platform.getContext().getString(R.string.app_name);
							paramsToShare.setText(title);
						} else if ("QZone".equals(name)) {
						} else if ("Wechat".equals(name)) {
						} else if ("WechatFavorite".equals(name)) {
						} else if ("QQ".equals(name)) {
						}
					}
				});


		// 启动分享GUI
		oks.show(context);
	}

	@Override
	protected void btnright2Click() {
		super.btnright2Click();

	}

	// 获取商品数据
	private void getData() {
		HttpClent<Product> client = new HttpClent<Product>(getApplicationContext());
		client.setLogTag("lp");
		// The product id goes into the URL path string itself, not into a request parameter.
		client.setUrlPath("product&product_id=" + mGoods.product_id);
		// Results arrive in this activity's own onSuccess, onFailure and onFinish.
		client.setHttpCallBack(this);
		client.addNode("data", Product.class);
		client.sendGetRequest();
	}

	public void callStorePhone() {
		// Shows a dialog with the store name and the store's phone number.
		FreeDialog mDialog = new FreeDialog(this);
		mDialog.setTitle(mBusiness.store_name);
		mDialog.setMessage("呼叫电话:" + mBusiness.tel);

		mDialog.setConfirmCallBack(new FreeDialog.ConfirmCallBack() {

			@Override
			public void onCallBack() {
			}
		});

		mDialog.show();
	}

	public void gotoStore() {
		IntentUtility.toBusinessDetail(this, mBusiness.store_id);
	}

	/**
	 * When a user is logged in, it posts goods_id with type "1" to "app.goods.record". Otherwise
	 * it registers a login listener that reloads the product after login, then opens LoginAct.
	 */
	public void addGoods() {
		if (AppContext.user != null) {
			Log.v("lp", "getData()");
			HttpClientByLoction<Integer> client = new HttpClientByLoction<Integer>(
					getApplicationContext());
			client.setLogTag("lp");
			client.setUrlPath("app.goods.record");
			client.addParam("goods_id", String.valueOf(mGoods.product_id));
			client.addParam("type", "1");
			client.setGenericClass(Integer.class);
			client.setHttpCallBack(new HttpCallBackWithLocation<Integer>() {

				@Override
				public void onSuccess(Integer m, Object... objects) {
				}

				@Override
				public void onFinish() {
					closeWaitingDialog();
				}

				@Override
				public void onFailure(Throwable e, String failureInfo) {
					showToast(failureInfo);
				}

				@Override
				public void onStateChage(int currentStatue) {

				}
			});
			client.addNode("button", Integer.class);
			client.sendPostRequest();
		} else {
			LoginStateManager.getInstance().addListener(
					new LoginStateManager.LonginListener() {

						@Override
						public void onLogout() {
						}

						@Override
						public void onLogin(User user) {
							getData();
						}
					});
			Intent intent = new Intent(this, LoginAct.class);
			startActivity(intent);
		}

	}

	public void gotoMap() {
		IntentUtility.toThirdPartyMap(this, mBusiness.lat, mBusiness.lng,
				mBusiness.store_name);
	}

	@Override
	public void onSuccess(Product m, Object... objects) {
		// A null product is allowed through; updateUI shows the "not found or expired" message for
		// it.
		mGoods = m;
		updateUI();
	}

	private void updateUI() {
		if (mGoods == null) {
			mLoadingView.showMessageView("此票不存在或已经过期，请您谅解！");
			return;
		}
		this.setTitle(mGoods.name);
		((AutofitTextView) findViewById(R.id.name)).setText(mGoods.name);
		((AutofitTextView) findViewById(R.id.price)).setText(mGoods.sku);
		((AutofitTextView) findViewById(R.id.location_textview))
				.setText(mGoods.play_hall);
		((AutofitTextView) findViewById(R.id.palytime_textview))
				.setText(mGoods.play_time);
		((AutofitTextView) findViewById(R.id.content_textview))
				.setText(mGoods.desc);



		// The background uses the first image's popup when the images list has entries, otherwise
		// the product's own popup.
		if (mGoods.images.size() > 0) {
			libImageLoader.displayImage(mGoods.images.get(0).popup, bg_imageView, mImageOptions);
		} else {
			libImageLoader.displayImage(mGoods.popup, bg_imageView, mImageOptions);
		}

		//更新海报图片
		libImageLoader.displayImage(mGoods.popup, piao_imageView, mImageOptions);


		grabPiaoView=(GrabPiaoView) findViewById(R.id.downtimer_view);
		// A grab_status of -1 hides the grab countdown. Any other value hands the product and this
		// callback to GrabPiaoView and hides add-to-cart, so buying goes through OnBuyPiaoEvent.
		if (mGoods.grab_status==-1){
			//如意票务一般信息显示
			grabPiaoView.setVisibility(View.GONE);
		}else {
			grabPiaoView.setData(mGoods);
			addcart_button.setVisibility(View.GONE);
			grabPiaoView.setCallback(this);
		}

		// Child 0 is the single tag view that init added.
		PiaoAttrView piaoView = (PiaoAttrView) tag_flowview.getChildAt(0);
		piaoView.setTitle(mGoods.product_status_text);
		// Status "0" hides the tag, and any status other than "1" hides add-to-cart. For example,
		// status "2" keeps the tag but hides the button.
		if (mGoods.product_status.equalsIgnoreCase("0")) {
			piaoView.setVisibility(View.GONE);
		}
		if (!mGoods.product_status.equalsIgnoreCase("1")) {
			addcart_button.setVisibility(View.GONE);
		}

		// Click listeners are attached only here, once the product data has arrived.
		fav_button.setOnClickListener(this);
		addcart_button.setOnClickListener(this);
		mLoadingView.showFinish();
	}

	@Override
	public void onFailure(Throwable e, String failureInfo) {
		if (e != null) {
			mLoadingView.showErrorView("网络不给力，点击重新加载");
		} else {
			mLoadingView.showErrorView(failureInfo);
		}
	}

	@Override
	public void onFinish() {

	}

	/**
	 * Once the item is saved to the favourites list, it shows a toast and closes this screen.
	 */
	private HttpCallBack<Object> addToFavHttpCallBack = new HttpCallBack<Object>() {
		@Override
		public void onSuccess(Object m, Object... objects) {
			showToast("已添加到我的收藏");
			finish();
		}

		@Override
		public void onFailure(Throwable e, String failureInfo) {
			if (e != null)
				showToast("网络不给力！请确认后重试");
			else
				showToast(failureInfo);
		}

		@Override
		public void onFinish() {
			closeWaitingDialog();
		}
	};

	private void addToFav() {
		if (checkIsLogIn()) {
			showWaitingDialog("收藏中...");
			HttpClent<Object> clent = new HttpClent<Object>(this);
			// No data node is registered for this request, so the callback receives an untyped
			// Object.
			clent.setMode(HttpClent.MODE_NO_DATANODE);
			clent.setUrlPath("wishlist/add");
			clent.addParam("product_id", mGoods.product_id);
			clent.setHttpCallBack(addToFavHttpCallBack);
			clent.sendPostRequest();
		}
	}

	private void addToCart(final boolean closeme) {
		//直接转到座位选择页面

		Intent mIntent = new Intent(getApplicationContext(), SelectPiaoAct.class);
		mIntent.putExtra("goods_id", mGoods.product_id);
		mIntent.putExtra("type", 0);
		startActivity(mIntent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		if (closeme)
			finish(closeme);
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		if (id == R.id.fav_button) {
			addToFav();

		} else if (id == R.id.addcart_button) {
			addToCart(true);
		}

	}


	@Override
	public void OnButtonClick(Product product) {
	}

	@Override
	public void OnBuyPiaoEvent(Product product) {
		// The grab view's buy event takes the same path as the add-to-cart button.
		addToCart(true);
	}


	@Override
	public void OnDowntimerOver(Product product) {

	}

	@Override
	public void OnOverEvent(Product product) {

	}

	@Override
	public void OnWillSignEvent(Product product) {

	}
}
