/*
 * Shows one store's detail screen. onCreate reads an int "id" extra, or toasts and finishes if it
 * is absent, and getData posts a request whose callback builds a BusinessDetail from the store
 * object plus eight positional extra nodes. init checks that the store exists with state 1, then
 * fills the sections in a fixed order: info, focus carousel, goods, product pictures, first
 * comment and nearby stores. The carousel advances through mSwitchRun on mHandler every 3000 ms;
 * it is cancelled in onPause and on each refill, and rescheduled in onResume and on each page
 * selection. The title-bar handlers share or collect the store, and a result from the comment
 * screen (request 1001) reloads everything.
 */
package com.minotra.sharedme.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ralsanex.library.LibImageLoader;
import com.ralsanex.library.anonotation.ViewAnno;
import com.ralsanex.library.imageloader.core.DisplayImageOptions;
import com.ralsanex.library.util.Logger;
import com.umeng.analytics.MobclickAgent;
import com.minotra.sharedme.adapter.BusinessAdapter;
import com.minotra.sharedme.adapter.BusinessCommentAdapter;
import com.minotra.sharedme.bean.Business;
import com.minotra.sharedme.bean.BusinessDetail;
import com.minotra.sharedme.bean.BusinessDetail_Comment;
import com.minotra.sharedme.bean.BusinessDetail_Focus;
import com.minotra.sharedme.bean.BusinessDetail_Goods;
import com.minotra.sharedme.bean.BusinessDetail_ProductPic;
import com.minotra.sharedme.bean.impl.SwitchImage;
import com.minotra.sharedme.http.HttpCallBack;
import com.minotra.sharedme.http.HttpClent;
import com.minotra.sharedme.http.HttpClientByLoction;
import com.minotra.sharedme.impl.BaseActivity;
import com.minotra.sharedme.util.IntentUtility;
import com.minotra.sharedme.view.FlowLayout;
import com.minotra.sharedme.view.FreeDialog;
import com.minotra.sharedme.view.FreeDialog.ConfirmCallBack;
import com.minotra.sharedme.view.ImagePager;
import com.minotra.sharedme.view.ImagePager.onImageClickListener;
import com.minotra.sharedme.view.LoadingView;
import com.minotra.yrpiao.R;

import java.io.File;
import java.util.ArrayList;

/**商户信息界面**/
public class BusinessDetailAct extends BaseActivity{

	/**
	 * Overlay for the loading, error and message states; its touch-tip listener set in onCreate
	 * retries getData.
	 */
	@ViewAnno(
			id = R.id.loadingview
			)
	//加载窗口
	public LoadingView mLoadingView;
	
	@ViewAnno(
			id = R.id.infolayout
			)
	//信息窗口
	public RelativeLayout infolayout;
	
	@ViewAnno(
			id = R.id.flowLayout
			)
	//周边推荐窗口
	public FlowLayout mFlowLayout;
	
	@ViewAnno(
			id = R.id.title
			)
	//商户名称
	public TextView store_title;
	
	@ViewAnno(
			id = R.id.goodslayout
			)
	//商户券窗口
	public LinearLayout goodsLayout;
	
	@ViewAnno(
			id = R.id.commentlayout
			)
	//商户评论窗口
	public LinearLayout commentlayout;
	
	@ViewAnno(
			id = R.id.store_name
			)
	//商户名称
	public TextView store_name;
	
	@ViewAnno(
			id = R.id.store_score_text
			)
	//商户评分
	public TextView store_score_text;
	
	@ViewAnno(
			id = R.id.store_score
			)
	//商户评分
	public RatingBar store_score;
	
	@ViewAnno(
			id = R.id.distance
			)
	//商户位置
	public TextView store_distance;
	
	@ViewAnno(
			id = R.id.address
			)
	//商户地址
	public TextView store_address;
	
	@ViewAnno(
			id = R.id.description
			)
	//商户描述
	public TextView store_description;

	@ViewAnno(
			id = R.id.tel
			)
	//商户电话
	public TextView btn_tel;
	
	@ViewAnno(
			id = R.id.opentime
			)
	//商户开放时间
	public TextView store_opentime;
	
	@ViewAnno(
			id = R.id.capita
			)
	//人均消费
	public TextView store_capita;
	
	/**
	 * initProductPic fills the first two children of this layout by index, so the layout must hold
	 * at least two slots, each with an img and a name view.
	 */
	@ViewAnno(
			id = R.id.productlayout
			)
	//商户图片窗口
	public LinearLayout productLayout;
	
	@ViewAnno(
			id = R.id.productlayout2
			)
	//商户图片窗口
	public LinearLayout productLayout2;
	
	//轮播控件
	private ImagePager imagepager;
	
	/**
	 * Holds one dot ImageView per carousel page, rebuilt in initFocus, so child index i matches
	 * page i.
	 */
	@ViewAnno(
			id = R.id.pointerlayout
			)
	public LinearLayout pointerLayout;
	
	/**
	 * Every postDelayed and removeCallbacks for mSwitchRun goes through this one handler, so a
	 * single removeCallbacks cancels any pending switch.
	 */
	private Handler mHandler = new Handler();
	
	//商户详情数据
	private BusinessDetail mDetail;
	
	//分享
	public OnekeyShare mOnekeyShare;
	
	/**
	 * Image options shared with BusinessAdapter, used here for the product picture thumbnails.
	 */
	private DisplayImageOptions mOptions;
	
	//自动切换Runnable
	private Runnable mSwitchRun = new Runnable() {
		// Moves one page forward and wraps: with 4 pages and current item 3, ++currIndex gives 4,
		// 4 <= 4, so it becomes 0. It does not repost itself; the next switch is scheduled by
		// onPageSelected in the listener set in initFocus.
		@Override
		public void run() {
			// getAdapter() is not null-checked here; the runnable is only posted after initFocus
			// has added images or after onResume has checked the adapter.
			int count = imagepager.getAdapter().getCount();
			int currIndex = imagepager.getCurrentItem();
			if (count <= ++currIndex) {
				currIndex = currIndex - count;//循环,从第一个重新展现
			}
			imagepager.setCurrentItem(currIndex);//切换到下一个
		}
	};
	
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "MerchantDetailLoading");
		mContext = this;
		mOptions = BusinessAdapter.getDisplayImageOptions();
		// Must run before the findViewById below, which looks for the pager inside this layout.
		addView(R.layout.act_businessdetail);
		imagepager = (ImagePager) findViewById(R.id.imagepager);
		// A missing extra yields the default -1, so a stored id of exactly -1 is treated as
		// missing too.
		if(-1 == getIntent().getIntExtra("id", -1)){
			showToast(getString(R.string.hint_business_error));
			finish();
			return;
		}
		initTitle();
		mLoadingView.setTouchTipListener(new LoadingView.OnTouchTipListener() {

			@Override
			public void onTouchTip() {
				getData();
			}
		});
		getData();
	}
	
	//MARK: 获取数据并解析
	private void getData(){
		mLoadingView.showLoadingView("数据加载中...");
		HttpClientByLoction<Business>  mClient = new HttpClientByLoction<Business>(mContext);
		mClient.setUrlPath("app.store.detail");
		// The store id is read from the intent again on every call, so the reload from
		// onActivityResult asks for the same store.
		mClient.addParam("store_id", String.valueOf(getIntent().getIntExtra("id", -1)));
		Logger.d(mClient.mParams.toString());
		// onSuccess reads the nodes after store_list by position, objects[0] for focus_list
		// through objects[7] for around_list, so this order and those indexes must change
		// together.
		mClient.addNode("store_list", Business.class);
		mClient.addNode("focus_list", BusinessDetail_Focus.class);
		mClient.addNode("goods_totalnum", Integer.class);
		mClient.addNode("goods_list", BusinessDetail_Goods.class);
		mClient.addNode("product_pic_totalnum", Integer.class);
		mClient.addNode("product_pic_list", BusinessDetail_ProductPic.class);
		mClient.addNode("comment_totalnum", Integer.class);
		mClient.addNode("comment_list", BusinessDetail_Comment.class);
		mClient.addNode("around_list", Business.class);
		mClient.setHttpCallBack(new HttpCallBack<Business>() {
			@Override
			public void onSuccess(Business m, Object... objects) {
				try{
					mDetail = new BusinessDetail();
					mDetail.store_list = m;
					// Each node is copied in its own try, so a missing or mistyped node leaves
					// only that field at its BusinessDetail default. Totals go through toString
					// and parseInt: an Integer 12 becomes "12" and then 12.
					try{mDetail.focus_list.addAll((ArrayList<BusinessDetail_Focus>)objects[0]);}catch(Exception e){}
					try{mDetail.goods_totalnum = Integer.parseInt(objects[1].toString());}catch(Exception e){}
					try{mDetail.goods_list.addAll((ArrayList<BusinessDetail_Goods>)objects[2]);}catch(Exception e){}
					try{mDetail.product_pic_totalnum = Integer.parseInt(objects[3].toString());}catch(Exception e){}
					try{mDetail.product_pic_list.addAll((ArrayList<BusinessDetail_ProductPic>)objects[4]);}catch(Exception e){}
					try{mDetail.comment_totalnum = Integer.parseInt(objects[5].toString());}catch(Exception e){}
					try{mDetail.comment_list.addAll((ArrayList<BusinessDetail_Comment>)objects[6]);}catch(Exception e){}
					try{mDetail.around_list.addAll((ArrayList<Business>)objects[7]);}catch(Exception e){}
					// The outer catch also covers init, so an exception while filling the views
					// shows the message view instead of leaving the screen half-built.
					mLoadingView.showFinish();
					init();
				}catch(Exception e){
					mLoadingView.showMessageView("商户信息异常.");
				}
			}
			@Override
			public void onFinish() {
				closeLoadingDialog();
			}
			@Override
			public void onFailure(Throwable e, String failureInfo) {
				// A non-null throwable shows the generic retry text; otherwise the failure text
				// passed in is shown as it is.
				if(null != e){
					mLoadingView.showErrorView("网络不给力，点击重新加载");
				}else{
					mLoadingView.showErrorView(failureInfo);
				}
			}
		});
		mClient.sendPostRequest();
	}

	//MARK:数据加载
	private void init(){
		//判断商户
		if(null == mDetail || null == mDetail.store_list || 1 != mDetail.store_list.state){
			// Only a store with state 1 is shown; a missing store or any other state leaves all
			// sections unfilled.
			mLoadingView.showMessageView("您浏览的商户不存在或已经关闭，请您谅解！");
			return;
		}
		// initInfo runs first and is where the share and collect buttons become visible.
		initInfo();
		initFocus();//轮播图
		initGoods();//商户券
		initProductPic();//商户图片展示
		initComment();//商户评论
		initRecommend();//商户推荐
	}
	
	
	//轮播
	private void initFocus(){
		// Runs before the empty check, so a reload with no focus images also stops any pending
		// automatic switch.
		mHandler.removeCallbacks(mSwitchRun);
		if(null == mDetail.focus_list || mDetail.focus_list.isEmpty()){
			return;
		}
		ArrayList<SwitchImage> mFocuses = new ArrayList<SwitchImage>();
		// The focus beans are copied into a SwitchImage list, the type addImages takes.
		mFocuses.addAll(mDetail.focus_list);
		// addImages appends, so the pictures of an earlier fill are cleared first.
		imagepager.getImages().clear();
		imagepager.addImages(mFocuses);
		imagepager.setImageListener(new onImageClickListener() {
			@Override
			public void onClick(int position) {
				//查看大图
				Intent mIntent = new Intent(mContext,BusinessFocusImageAct.class);
				// The viewer gets the full image list plus the page currently shown, not the
				// clicked position argument.
				mIntent.putExtra(BusinessFocusImageAct.FOCUSES, imagepager.getImages());
				mIntent.putExtra(BusinessFocusImageAct.INDEX, imagepager.getCurrentItem());
				startActivity(mIntent);
			}
		});
		imagepager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float arg1, int arg2) {
				
			}
			@Override
			public void onPageSelected(int position) {
				// The dot whose index equals the selected page turns white; all others turn gray.
				for (int i = 0; i < pointerLayout.getChildCount(); i++) {
					ImageView mPoint = (ImageView) pointerLayout.getChildAt(i);
					setPoint(i, position, mPoint);
				}
				// Restarting the 3000 ms timer on every selection means a manual swipe also
				// postpones the next automatic switch.
				mHandler.removeCallbacks(mSwitchRun);
				mHandler.postDelayed(mSwitchRun, 3000);
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		//添加页点
		pointerLayout.removeAllViews();
		// One dot per adapter page, and the first one is highlighted because setPoint is called
		// with current 0.
		int count = imagepager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			ImageView mImageView = new ImageView(mContext);
			// Converts 3 dp to pixels for the screen density; at density 2.0 this gives 6 px of
			// padding on each side.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
			mImageView.setPadding(padding, padding, padding, padding);
			setPoint(i, 0, mImageView);
			pointerLayout.addView(mImageView);
		}
		// With a single image there is nothing to rotate, so no switch is scheduled.
		if(count > 1){
			//自动切换
			mHandler.postDelayed(mSwitchRun, 3000);
		}
	}
	
	private void setPoint(int pager,int current,ImageView mImageView){
		if(pager == current){
			mImageView.setImageResource(R.drawable.white_point);
		}else{
			mImageView.setImageResource(R.drawable.gray_point);
		}
	}
	
	//商户券
	private void initGoods(){
		if(null == mDetail.goods_list || mDetail.goods_list.isEmpty()){
			// With no goods, the section heading title1 is hidden.
			findViewById(R.id.title1).setVisibility(View.GONE);
			return;
		}
		goodsLayout.removeAllViews();
		// The three drawables are loaded once and shared by every row. setBounds is required
		// because setCompoundDrawables draws with the drawable's existing bounds.
		Drawable card = getResources().getDrawable(R.drawable.icon_type_card);
		card.setBounds(0, 0, card.getMinimumWidth(), card.getMinimumHeight());
		Drawable coupon = getResources().getDrawable(R.drawable.icon_type_coupon);
		coupon.setBounds(0, 0, coupon.getMinimumWidth(), coupon.getMinimumHeight());
		Drawable arrow = getResources().getDrawable(R.drawable.icon_arrow_right_normal);
		arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
		for(int i=0;i<mDetail.goods_list.size();i++){
			TextView mGoodsView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_buinessdetail_goods, null);
			mGoodsView.setText(mDetail.goods_list.get(i).goods_name);
			// The goods bean rides on the view's tag so the click listener can read it back from
			// v.
			mGoodsView.setTag(mDetail.goods_list.get(i));
			goodsLayout.addView(mGoodsView);
			// Type 1 gets the coupon icon, type 2 the card icon, and any other type gets neither
			// icon nor arrow.
			switch (mDetail.goods_list.get(i).type) {
			case 1:
				mGoodsView.setCompoundDrawables(coupon, null, arrow, null);
				break;
			case 2:
				mGoodsView.setCompoundDrawables(card, null, arrow, null);
				break;
			}
			// Rows 0 to 2 stay visible and later rows start hidden; with 5 goods, rows 3 and 4 are
			// hidden and the toggle is added as child 5.
			if(i > 2){
				mGoodsView.setVisibility(View.GONE);
			}
			mGoodsView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					BusinessDetail_Goods mGood = (BusinessDetail_Goods) v.getTag();
					IntentUtility.toGoodsDetail(mContext, String.valueOf(mGood.goods_id), mGood.type);
				}
			});
		}
		if(mDetail.goods_list.size() > 3){
			final LinearLayout mBtnView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_buinessdetail_btn, null);
			// The tag holds the expanded state as a Boolean, starting at false (collapsed).
			mBtnView.setTag(false);
			((ImageView)mBtnView.findViewById(R.id.action_img)).setImageResource(R.drawable.icon_arrow_bottom);
			((TextView)mBtnView.findViewById(R.id.action_text)).setText("展开全部");
			goodsLayout.addView(mBtnView);
			mBtnView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// flag true means the list is expanded. The loop toggles children from index 3
					// up to, but not including, the last child, which is this toggle button
					// itself.
					boolean flag = (Boolean) v.getTag();
					for(int i=0;i<goodsLayout.getChildCount();i++){
						if(i > 2 && i != goodsLayout.getChildCount()-1){
							goodsLayout.getChildAt(i).setVisibility((flag? View.GONE: View.VISIBLE));
						}
					}
					if(flag){
						((TextView)mBtnView.findViewById(R.id.action_text)).setText("展开全部");
						((ImageView)mBtnView.findViewById(R.id.action_img)).setImageResource(R.drawable.icon_arrow_bottom);
					}else{
						((TextView)mBtnView.findViewById(R.id.action_text)).setText("收起");
						((ImageView)mBtnView.findViewById(R.id.action_img)).setImageResource(R.drawable.icon_arrow_top);
					}
					// Stores the flipped state for the next tap.
					v.setTag(flag? false: true);
				}
			});
		}
	}
	
	//商户图片
	private void initProductPic(){
		if(null == mDetail.product_pic_list || mDetail.product_pic_list.isEmpty()){
			findViewById(R.id.title2).setVisibility(View.GONE);
			return;
		}
		productLayout.setVisibility(View.VISIBLE);
		// Fills at most two preview slots: min(2, size), so a single picture fills only slot 0.
		int j = 2;
		if(mDetail.product_pic_list.size() < 2)j = mDetail.product_pic_list.size();
		for(int i=0;i<j;i++){
			ViewGroup mView = (ViewGroup) productLayout.getChildAt(i);
			LibImageLoader.getInstance().displayImage(mDetail.product_pic_list.get(i).getImageUrlSmall(), 
					(ImageView)mView.findViewById(R.id.img), mOptions);
			((TextView)mView.findViewById(R.id.name)).setText(mDetail.product_pic_list.get(i).title);
		}
		// Both the preview row and the footer row open BusinessProductAct with the same store id.
		productLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext,BusinessProductAct.class);
				mIntent.putExtra("id", mDetail.store_list.store_id);
				startActivity(mIntent);
			}
		});
		productLayout2.setVisibility(View.VISIBLE);
		((TextView)productLayout2.findViewById(R.id.action_text)).setText(String.format(getString(R.string.business_check_pic), String.valueOf(mDetail.product_pic_totalnum)));
		productLayout2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext,BusinessProductAct.class);
				mIntent.putExtra("id", mDetail.store_list.store_id);
				startActivity(mIntent);
			}
		});
	}
	
	//商户信息
	private void initInfo(){
		if(null == mDetail.store_list){
			return;
		}
		// The share and collect buttons are hidden in initTitle and shown only here, after mDetail
		// is assigned, which their click handlers rely on when they read mDetail.store_list.
		btnRight1.setVisibility(View.VISIBLE);
		setButtonIcon(btnRight1, R.drawable.btn_title_share_selector);
		btnRight2.setVisibility(View.VISIBLE);
		setButtonIcon(btnRight2, R.drawable.btn_title_like_selector);
		store_title.setText(mDetail.store_list.store_name);
		store_name.setText(mDetail.store_list.store_name);
		store_score_text.setText(mDetail.store_list.score+"分");
		store_score.setRating(mDetail.store_list.score);
		// Tapping the distance text hands the store's lat, lng and name to
		// IntentUtility.toThirdPartyMap.
		store_distance.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtility.toThirdPartyMap(mContext, mDetail.store_list.lat, mDetail.store_list.lng, mDetail.store_list.store_name);
			}
		});
		store_address.setText(mDetail.store_list.address);
		store_distance.setText(mDetail.store_list.distance);
		store_description.setText(mDetail.store_list.description);
		store_capita.setText(mDetail.store_list.getCapita(mContext));
		// enter_type 1 gets the "phone booking" label; every other value gets the plain "phone"
		// label.
		if(1 == mDetail.store_list.enter_type){
			btn_tel.setText("电话预约");
		}else{
			btn_tel.setText("电话");
		}
		btn_tel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// TextUtils.isEmpty is true for both null and "", so either case shows the
				// no-phone toast instead of the dialog.
				if(!TextUtils.isEmpty(mDetail.store_list.tel)){
					showTelDialog();
				}else{
					showToast("抱歉,该商户无电话信息.");
				}
			}
		});
		store_opentime.setText(mDetail.store_list.getOpenTime(mContext));
		// is_collected 0 leaves the button unselected and any other value selects it;
		// btnright2Click reads this selection to choose its act parameter.
		if(0 == mDetail.store_list.is_collected){
			btnRight2.setSelected(false);
		}else{
			btnRight2.setSelected(true);
		}
	}
	
	/**
	 * Builds a confirm dialog; only on confirm does it log the analytics event and start
	 * ACTION_CALL, which dials at once rather than opening the dialer.
	 */
	private void showTelDialog(){
		FreeDialog mDialog = new FreeDialog(mContext);
		mDialog.setTitle(mDetail.store_list.store_name);
		mDialog.setMessage("呼叫电话:"+mDetail.store_list.tel);
		mDialog.setConfirmCallBack(new ConfirmCallBack() {
			@Override
			public void onCallBack() {
				MobclickAgent.onEvent(mContext,"MerchantDetailCallPhone");
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mDetail.store_list.tel));
				startActivity(intent);
			}
		});
		mDialog.show();
	}
	
	//评论
	private void initComment(){
		// Cleared first so that a reload after posting a comment does not stack up duplicate rows.
		commentlayout.removeAllViews();
		if(null == mDetail.comment_list || mDetail.comment_list.isEmpty()){
			try{
				final LinearLayout mView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_buinessdetail_null_comment, null);
				mView.findViewById(R.id.submitbtn).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only when checekUser passes does it open the comment form, with request
						// code 1001, the code onActivityResult checks.
						if(BusinessListAct.checekUser(mContext)){
							Intent mIntent = new Intent(mContext,BusinessSendCommentAct.class);
							mIntent.putExtra("id", mDetail.store_list.store_id);
							startActivityForResult(mIntent, 1001);
						}
					}
				});
				commentlayout.addView(mView);
			}catch(Exception e){}
		}else{
			// Zero margins on the first child and zero padding on the root override whatever the
			// item layout declares.
			int margin = 0;
			LinearLayout mView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_buinessdetail_comment, null);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mView.getChildAt(0).getLayoutParams();
			params.setMargins(margin, margin, margin, margin);
			mView.setPadding(margin, margin, margin, margin);
			TextView username = (TextView) mView.findViewById(R.id.username);
			TextView score_text = (TextView) mView.findViewById(R.id.score_text);
			RatingBar mRatingBar = (RatingBar) mView.findViewById(R.id.score);
			TextView comment = (TextView) mView.findViewById(R.id.comment);
			TextView addtime = (TextView) mView.findViewById(R.id.addtime);
			TextView comment_del = (TextView) mView.findViewById(R.id.comment_del);
			// Only the first comment of the list is bound into the preview card.
			BusinessCommentAdapter.bindData(mContext, mDetail.comment_list.get(0), BusinessCommentAct.ACTION_COMMENTS, mRatingBar, username, score_text, comment, addtime, store_name,comment_del,null);
			commentlayout.addView(mView);
			View mView2 = LayoutInflater.from(mContext).inflate(R.layout.item_buinessdetail_btn, null);
			((TextView)mView2.findViewById(R.id.action_text)).setText(String.format(getString(R.string.business_check_comment), String.valueOf(mDetail.comment_totalnum)));
			commentlayout.addView(mView2);
			mView2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(mContext,BusinessCommentAct.class);
					mIntent.putExtra("id", mDetail.store_list.store_id);
					mIntent.putExtra(BusinessCommentAct.ACTION, BusinessCommentAct.ACTION_COMMENTS);
					startActivity(mIntent);
				}
			});
		}
	}
	
	//推荐
	private void initRecommend(){
		if(null == mDetail.around_list || mDetail.around_list.isEmpty()){
			return;
		}
		mFlowLayout.removeAllViews();
		// The loop variable is final so each chip's listener opens its own store.
		for(final Business mBusiness: mDetail.around_list){
			TextView mTextView = new TextView(mContext);
			mTextView.setTextSize(14);
			mTextView.setTextColor(getResources().getColor(R.color.text_black));
			mTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.line_suround_white));
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
			mTextView.setPadding(padding, padding, padding, padding);
			mTextView.setText(mBusiness.store_name);
			mTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					IntentUtility.toBusinessDetail(mContext, mBusiness.store_id);
				}
			});
			mFlowLayout.addView(mTextView);
		}
	}
	
	//分享
	@Override
	protected void btnright1Click() {
		// The share text is formatted from a resource string with name, address, score and capita,
		// in that order.
		String str = String.format(getString(R.string.share_text), mDetail.store_list.store_name
				,mDetail.store_list.address,mDetail.store_list.score,mDetail.store_list.capita);
		String imagePath = "", imageUrl = "";
		if(mDetail.focus_list != null && !mDetail.focus_list.isEmpty()){
			// The first focus image is looked up in the image loader's disc cache. The local path
			// is passed only if that file exists; otherwise the path stays "" and only the URL is
			// given.
			File file = LibImageLoader.getInstance().getDiscCache().get(mDetail.focus_list.get(0).pic_url); 
		    imageUrl = mDetail.focus_list.get(0).pic_url;
			if (file.exists()) {//缓存目录中有这个图片则应用，否则直接不给SDK
		        imagePath = file.getAbsolutePath();
		    }
		}
		// Exceptions from sharing are swallowed; the analytics event is logged only when showShare
		// returns normally.
		try{
			showShare(mDetail.store_list.store_name,str,imagePath,imageUrl,mContext);
			MobclickAgent.onEvent(mContext,"MerchantDetailShare");
		}catch(Exception e){}
		super.btnright1Click();
	}
	
	//收藏商户
	@Override
	protected void btnright2Click() {
		// When the user check fails, no request is sent and only the base handler runs.
		if(BusinessListAct.checekUser(mContext)){
			showLoadingDialog();
			//商户收藏接口
			HttpClent<Object> mClient = new HttpClent<Object>(mContext);
			mClient.setUrlPath("app.store.collect");
			mClient.addParam("store_id", String.valueOf(mDetail.store_list.store_id));
			//已收藏则act为-1(取消收藏)，未收藏则act为1(收藏)
			if(btnRight2.isSelected()){
				mClient.addParam("act", String.valueOf(-1));
			}else{
				mClient.addParam("act", String.valueOf(1));
			}
			mClient.setHttpCallBack(new HttpCallBack<Object>() {
				@Override
				public void onSuccess(Object m, Object... objects) {
					// The selection flips only on success, so after a failure the button still
					// matches the last confirmed state.
					btnRight2.setSelected(!btnRight2.isSelected());
					if(btnRight2.isSelected()){
						showToast("添加收藏成功.");
					}else{
						showToast("取消收藏成功.");
					}
				}
				@Override
				public void onFinish() {
					closeLoadingDialog();
				}
				@Override
				public void onFailure(Throwable e, String failureInfo) {
					showToast("收藏失败.");
				}
			});
			mClient.sendPostRequest();
		}
		super.btnright2Click();
	}
	
	//MARK:标题栏
	private void initTitle() {
		// Both title buttons start hidden until initInfo has loaded data.
		setTitle(getString(R.string.title_business));
		btnRight1.setVisibility(View.GONE);
		btnRight2.setVisibility(View.GONE);
	}
	
	@Override
	protected void onResume() {
		// The adapter is still null before the first load has filled the pager, and with one page
		// or none there is nothing to rotate.
		PagerAdapter pagerAdpater = imagepager.getAdapter();
		if (pagerAdpater != null && pagerAdpater.getCount() > 1) {
			mHandler.postDelayed(mSwitchRun, 3000);// 页面自动切换
		}
		super.onResume();
	}
	
    @Override
	protected void onPause() {
		mHandler.removeCallbacks(mSwitchRun);// 界面暂停则不切换
		super.onPause();
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only a successful return from the comment form started with 1001 triggers a full reload,
    	// which rebuilds the comment section.
    	if(requestCode == 1001 && resultCode == RESULT_OK){
    		getData();
    	}
    	super.onActivityResult(requestCode, resultCode, data);
    }
	
	/**
	 * Static, so other screens can reuse it with their own context. imagePath may be "" when the
	 * image is not cached, with the image URL passed alongside it.
	 */
	public static void showShare(String title,String content,String imagePath,String imageUrl,Context mContext){
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_launcher,mContext.getString(R.string.app_name));
		oks.setTitle(title);
		oks.setTitleUrl(mContext.getString(R.string.share_download_url));
		oks.setText(content);
		oks.setImageUrl(imageUrl);
		oks.setImagePath(imagePath);
		oks.setSite(mContext.getString(R.string.app_name));
		oks.setSilent(false);
		oks.show(mContext);
	}
}
