/*
 * Shows one coupon or membership card together with the store that offers it, and lets the user
 * claim it, call or map the store, share it, or open a preview. onCreate reads the goods from the
 * Intent and inflates the layout for its type. It then runs init, which must come before getData
 * because getData uses the loading view that init looks up. getData posts a detail request that
 * returns both the goods and its store to onSuccess, which hands them to updateUI. The store
 * handlers, share and preview all read mBusiness, which is filled only after a detail load.
 */
package com.minotra.sharedme.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.ralsanex.library.LibImageLoader;
import com.ralsanex.library.anonotation.ViewAnno;
import com.ralsanex.library.imageloader.core.DisplayImageOptions;
import com.minotra.sharedme.AppContext;
import com.minotra.sharedme.bean.Business;
import com.minotra.sharedme.bean.Goods;
import com.minotra.sharedme.bean.User;
import com.minotra.sharedme.http.HttpCallBack;
import com.minotra.sharedme.http.HttpCallBackWithLocation;
import com.minotra.sharedme.http.HttpClientByLoction;
import com.minotra.sharedme.impl.BaseActivity;
import com.minotra.sharedme.usercenter.LoginAct;
import com.minotra.sharedme.util.IntentUtility;
import com.minotra.sharedme.util.LoginStateManager;
import com.minotra.sharedme.view.FreeDialog;
import com.minotra.sharedme.view.LoadingView;
import com.minotra.yrpiao.R;

/**
 * 产品详情页
 */
public class GoodsDetailAct extends BaseActivity implements
		HttpCallBack<Goods> {

	/**
	 * Holds the stub for the type-specific section, coupon for type 1 or card for type 2.
	 */
	ViewStub mStub;

	public LoadingView mLoadingView;

	/**
	 * Tapping this view calls gotoStore, which reads mBusiness, so it only has data after a detail
	 * load.
	 */
	@ViewAnno(id = R.id.store_layout, onClicK = "gotoStore")
	public View mStoreLayout;

	@ViewAnno(id = R.id.store_icon)
	public ImageView mStoreIcon;

	@ViewAnno(id = R.id.store_name)
	public TextView mStoreName;

	@ViewAnno(id = R.id.store_full_name)
	public TextView mStoreFullName;

	@ViewAnno(id = R.id.store_score)
	public TextView mStoreScore;

	@ViewAnno(id = R.id.store_capita)
	public TextView mStoreCapita;

	@ViewAnno(id = R.id.store_distance)
	public TextView mStoreDistance;

	/** 点击跳转地图 打开第三方地图软件 */
	@ViewAnno(id = R.id.store_address, onClicK = "gotoMap")
	public Button mStoreAddress;

	/** 点击拨打电话 */
	@ViewAnno(id = R.id.store_call, onClicK = "callStorePhone")
	public Button mStoreCall;
	
	/**点击拨打电话Name*/
	@ViewAnno(id = R.id.store_call_name)
	public TextView mStoreCallName;

	@ViewAnno(id = R.id.store_ratingbar)
	public RatingBar mStoreRatingBar;

	@ViewAnno(id = R.id.goods_name)
	public TextView mGoodsName;

	@ViewAnno(id = R.id.goods_limit_time)
	public TextView mGoodsLimitTime;

	@ViewAnno(id = R.id.goods_valid_time)
	public TextView mGoodsValidTime;

	@ViewAnno(id = R.id.goods_total)
	public TextView mGoodsTotal;

	@ViewAnno(id = R.id.goods_sales)
	public TextView mGoodsSales;

	@ViewAnno(id = R.id.goods_desc)
	public TextView mGoodsDescription;

	/** 点击领取或购买 */
	@ViewAnno(id = R.id.goods_add, onClicK = "addGoods")
	public Button mGoodsAdd;

	@ViewAnno(id = R.id.goods_use_desc)
	public TextView mGoodsUseDesc;

	/**
	 * Placeholder and disc-cache options used when loading the store icon in updateUI.
	 */
	private DisplayImageOptions mImageOptions;
	/**
	 * Store returned with the detail response; stays null until onSuccess runs.
	 */
	private Business mBusiness;
	/**
	 * Starts as the Intent goods or a stub holding only goods_id and type, and is replaced by the
	 * server copy in onSuccess.
	 */
	private Goods mGoods;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mGoods = (Goods) intent.getExtras().getSerializable("goods");

		// With no serialized goods, a stub is built from the plain goods_id and type extras, each
		// of which defaults to 0 when absent.
		if(mGoods == null){
			mGoods = new Goods();
			mGoods.goods_id = getIntent().getIntExtra("goods_id", 0);
			mGoods.type = getIntent().getIntExtra("type", 0);
		}
		// A zero goods_id or type means the goods cannot be requested, so the screen closes; debug
		// builds first toast what was received.
		if (mGoods == null || mGoods.goods_id == 0 || mGoods.type == 0) {
			if(AppContext.isDeBug){
				Toast.makeText(this, mGoods == null ? "goods == null" : mGoods.toString(), Toast.LENGTH_SHORT).show();
			}
			finish();
			return;
		}

		View containerView = View.inflate(this, R.layout.act_goods_detail,
				null);

		// Exactly one stub is inflated before the container is added, so the type-specific views
		// exist in the hierarchy; any type other than 1 or 2 closes the screen.
		if (mGoods.type == 1) {
			mStub = (ViewStub) containerView.findViewById(R.id.goods_coupon);
			mStub.inflate();
		} else if (mGoods.type == 2) {
			mStub = (ViewStub) containerView.findViewById(R.id.goods_card);
			mStub.inflate();
		} else {
			showToast("产品类型错误 type=" + mGoods.type);
			finish();
			return;
		}

		addView(containerView);

		mImageOptions = new DisplayImageOptions.Builder().cacheOnDisc(true)
				.showImageForEmptyUri(R.drawable.icon_pic_small) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_pic_small) // 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnLoading(R.drawable.icon_pic_small).build();

		init();
		getData();
	}

	/**
	 * 初始化控件事件
	 */
	private void init() {

		// Share and preview stay hidden until updateUI confirms an open store, so their handlers
		// never run before mGoods and mBusiness are loaded.
		btnRight1.setVisibility(View.GONE);
		btnRight2.setVisibility(View.GONE);
		setButtonIcon(btnRight1, R.drawable.btn_title_share_selector);

		// Coupons get the coupon title and icon; every other type falls to the card branch, which
		// after onCreate can only be type 2.
		if (mGoods.type == 1) {// 优惠券
			setTitle(R.string.goods_coupon);
			setButtonIcon(btnRight2, R.drawable.selector_title_coupon);

		} else {
			setTitle(R.string.goods_card);
			setButtonIcon(btnRight2, R.drawable.selector_title_card);
		}

		mLoadingView = (LoadingView) findViewById(R.id.loadingview);
		// Tapping the loading or error tip repeats the detail request.
		mLoadingView.setTouchTipListener(new LoadingView.OnTouchTipListener() {

			@Override
			public void onTouchTip() {
				getData();
			}
		});
	}

	@Override
	protected void btnright1Click() {
		IntentUtility.toShareGoods(this, mGoods, mBusiness);
		super.btnright1Click();
	}

	/**
	 * 一键分享
	 * 
	 * @param title
	 * @param imageUrl
	 * @param desc
	 * @param context
	 */
	public void showShare(String title, String imageUrl, String desc,
			Context context) {

		// Builds a share dialog from the given title, text and image; only WechatMoments has its
		// text replaced by the app name, and every other platform keeps desc.
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(title);
		oks.setText(desc);
		oks.setImageUrl(imageUrl);
		oks.setSilent(false);
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

					@Override
					public void onShare(Platform platform,
							Platform.ShareParams paramsToShare) {
						String name = platform.getName();
						if ("WechatMoments".equals(name)) {
							String text = platform.getContext().getString(
									R.string.app_name);
							paramsToShare.setText(text);
						} else if ("QZone".equals(name)) {

						} else if ("Wechat".equals(name)) {

						} else if ("WechatFavorite".equals(name)) {

						} else if ("QQ".equals(name)) {

						}
					}
				});

		oks.show(context);
	}

	@Override
	protected void btnright2Click() {
		IntentUtility.toGoodsPreview(this, mGoods);
		super.btnright2Click();
	}

	/**
	 * 请求网络数据
	 */
	public void getData() {

		// Shows the loading state; onSuccess or onFailure later swaps it for content, a message or
		// an error tip.
		mLoadingView.showLoadingView("数据加载中...");

		Log.v("lp", "getData()");

		HttpClientByLoction<Goods> client = new HttpClientByLoction<Goods>(
				getApplicationContext());

		client.setLogTag("lp");
		client.setUrlPath("app.goods.detail");

		client.addParam("goods_id", String.valueOf(mGoods.goods_id));
		client.setGenericClass(Goods.class);
		client.setHttpCallBack(this);

		// Declares the two response nodes; onSuccess receives the goods as its typed result and
		// reads the store from obj[0].
		client.addNode("goodsinfo", Goods.class);
		client.addNode("storeinfo", Business.class);
		client.sendPostRequest();

	}

	/**
	 * 点击拨打电话
	 */
	public void callStorePhone() {
		// Asks for confirmation with the store name and phone number before handing the call to
		// IntentUtility.
		FreeDialog mDialog = new FreeDialog(this);
		mDialog.setTitle(mBusiness.store_name);
		mDialog.setMessage("呼叫电话:" + mBusiness.tel);
		mDialog.setConfirmCallBack(new FreeDialog.ConfirmCallBack() {

			@Override
			public void onCallBack() {
				IntentUtility.toCallPhoneFromGoods(GoodsDetailAct.this,mGoods,mBusiness);
			}
		});
		mDialog.show();
	}

	/**
	 * 跳转至商铺
	 */
	public void gotoStore() {
		// 跳转至商铺
		IntentUtility.toBusinessDetail(this, mBusiness.store_id);
	}

	/**
	 * 领取或购买
	 */
	public void addGoods() {
		// 未登录时让操作者登录

		if (AppContext.user != null) {

			// Logged-in path: records the claim or purchase and reads the new button state from
			// the response's button node.
			Log.v("lp", "getData()");

			HttpClientByLoction<Integer> client = new HttpClientByLoction<Integer>(
					getApplicationContext());

			client.setLogTag("lp");
			client.setUrlPath("app.goods.record");
			client.addParam("goods_id", String.valueOf(mGoods.goods_id));
			client.addParam("type", "1");
			client.setGenericClass(Integer.class);
			client.setHttpCallBack(new HttpCallBackWithLocation<Integer>() {

				@Override
				public void onSuccess(Integer t, Object... obj) {
					
					// Checked before setButtonStatus so it sees the state the user tapped; for
					// example, button 1 with sales 5 shows 6 locally, without reloading the
					// detail.
					if (mGoods.button == 1) {
						mGoods.sales++;
						if (mGoods.type == 1) {
							mGoodsSales
									.setText(getString(R.string.coupon_sales,
											mGoods.sales));
						} else {
							mGoodsSales.setText(getString(R.string.card_sales,
									mGoods.sales));
						}
					}
					// setButtonStatus applies the returned state and yields the message to toast,
					// so the button text and enabled flag are read only after it.
					showToast(mGoods.setButtonStatus(t));
					
					mGoodsAdd.setText(mGoods.getButtonText());
					mGoodsAdd.setEnabled(mGoods.getEnabled());
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					showToast(strMsg);
				}

				@Override
				public void onFinish() {
					// Closes the waiting dialog whether the request succeeded or failed.
					closeWaitingDialog();
				}

				@Override
				public void onStateChage(int currentStatue) {
				}

			});
			client.addNode("button", Integer.class);
			client.sendPostRequest();

		} else {
			// Not logged in: registers a listener that reloads the detail once login succeeds,
			// then opens the login screen.
			LoginStateManager.getInstance().addListener(
					new LoginStateManager.LonginListener() {

						@Override
						public void onLogout() {
						}

						@Override
						public void onLogin(User user) {
							getData();// 自动刷新信息
						}
					});
			Intent intent = new Intent(this, LoginAct.class);
			startActivity(intent);
			

		}

	}

	/**
	 * 跳转地图
	 */
	public void gotoMap() {
		// 跳转至第三方地图
		IntentUtility
				.toThirdPartyMap(this, mBusiness.lat, mBusiness.lng, mBusiness.store_name);
	}

	/** 网络请求成功 */
	@Override
	public void onSuccess(Goods t, Object... obj) {
		// Both values come from the detail response; either may be null, which updateUI checks
		// before touching any field.
		mGoods = t;
		mBusiness = (Business) obj[0];
		updateUI();
	}

	private void updateUI() {
		// Missing goods, missing store or a store state other than 1 all show the closed-store
		// message and leave the share and preview buttons hidden.
		if (mGoods == null || mBusiness == null || mBusiness.state != 1) {
			mLoadingView
					.showMessageView("此商户不存在或已经关闭，优惠券/会员卡暂停使用，请您谅解！");
			return;
		}

		// Copies the store name into the goods so the share and preview screens, which receive
		// only mGoods, can show it.
		mGoods.store_name = mBusiness.store_name;

		btnRight1.setVisibility(View.VISIBLE);
		btnRight2.setVisibility(View.VISIBLE);

		mStoreName.setText(mGoods.store_name);
		mGoodsName.setText(mGoods.getGoodsName());

		// Coupons show stock, sales, time limit and validity range; cards show only the sales
		// count.
		if (mGoods.type == 1) {// 优惠券
			mGoodsTotal.setText(getString(R.string.coupon_total, mGoods.stock));
			mGoodsSales.setText(getString(R.string.coupon_sales, mGoods.sales));
			mGoodsLimitTime.setText(getString(R.string.coupon_limit,
					mGoods.time_limit));
			mGoodsValidTime.setText(getString(R.string.coupon_vaild,
					String.valueOf(mGoods.expire_start),
					String.valueOf(mGoods.expire_end)));
		} else {
			mGoodsSales.setText(getString(R.string.card_sales, mGoods.sales));
		}

		mGoodsDescription.setText(mGoods.description);
		

		mGoodsAdd.setEnabled(mGoods.getEnabled());
		mGoodsAdd.setText(mGoods.getButtonText());

		if (mBusiness != null) {
			mStoreFullName.setText(mBusiness.store_name);
			// An empty picture URL shows the local placeholder instead of calling the image
			// loader.
			if (TextUtils.isEmpty(mBusiness.pic_url)) {
				mStoreIcon.setImageResource(R.drawable.icon_pic_small);
			} else {
				LibImageLoader.getInstance().displayImage(mBusiness.pic_url,
						mStoreIcon, mImageOptions);
			}
			mStoreRatingBar.setRating(mBusiness.score);
			mStoreScore.setText(getString(R.string.store_score, mBusiness.score));
			mStoreCapita.setText(getString(R.string.store_capita,
					mBusiness.capita));
			mStoreDistance.setText(mBusiness.distance);
			mStoreAddress.setText(mBusiness.address);

			// Store enter_type 1 labels the call button as a phone reservation; any other value
			// shows a plain phone label.
			if (mBusiness.enter_type == 1) {
				mStoreCall.setText("电话预约");
			} else {
				mStoreCall.setText("电话");
			} 
			mStoreCallName.setText(mBusiness.store_name);
		}

		// Hides the loading overlay only after every field has been filled.
		mLoadingView.showFinish();

	}

	/** 网络请求失败 */
	@Override
	public void onFailure(Throwable t, String strMsg) {
		// A thrown error gets a generic network message with tap-to-retry; without one, the
		// server's own message is shown.
		if (t != null) {
			mLoadingView.showErrorView("网络不给力，点击重新加载");
		} else {
			mLoadingView.showErrorView(strMsg);
		}
	}

	/**
	 * Nothing is done here; the loading view state is already set by onSuccess or onFailure.
	 */
	@Override
	public void onFinish() {
	}

}
