/*
 * Shows one Goods as a card: an image loaded from its thumb, followed by title, location and date
 * text rows. The outer frame is sized to the width and height given to the constructor. A
 * non-negative width also fixes the image size, and the rows then share the height left below the
 * image. setData fills the card and records the Goods that the button passes to onSelectPiao, so a
 * click before setData passes null.
 */
package com.minotra.sharedme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralsanex.library.LibImageLoader;
import com.ralsanex.library.imageloader.core.DisplayImageOptions;
import com.minotra.sharedme.bean.Goods;
import com.minotra.yrpiao.R;

public class FeaturePiaoInfoView extends LinearLayout {

	private Context mContext;
	private IFeaturePiaoInfoCallback callback;
	private int mWidth = LayoutParams.MATCH_PARENT;
	private int mHeight = LayoutParams.WRAP_CONTENT;
	private int mWidthPic = LayoutParams.MATCH_PARENT;
	private int mHeightPic = LayoutParams.MATCH_PARENT;

	/**
	 * Both option sets are built the same way, with the same placeholder for an empty URI, a
	 * failed load and loading.
	 */
	LibImageLoader libImageLoader = LibImageLoader.getInstance();
	DisplayImageOptions mImageCouponOptions = getCouponImageOptions();
	DisplayImageOptions mImageCardOptions = getCardImageOptions();
	Goods piao;
	public FeaturePiaoInfoView(Context context) {
		// The -1 passed here equals LayoutParams.MATCH_PARENT, so the image keeps MATCH_PARENT for
		// both width and height.
		this(context, null, -1, LayoutParams.WRAP_CONTENT);
	}

	public FeaturePiaoInfoView(Context context,int width, int height) {
		this(context, null, width, height);
	}

	public FeaturePiaoInfoView(Context context, AttributeSet attrs, int width, int height) {
		this(context, attrs, 0, width, height);
	}

	public FeaturePiaoInfoView(Context context, AttributeSet attrs, int defStyle, int width, int height) {
		super(context, attrs, defStyle);
		this.mContext = context;
		this.mWidth = width;
		this.mHeight = height;
		// The image is 20 narrower than the card and 1.4 times as tall as it is wide. For a width
		// of 220, the image is 200 by 280.
		if (width >= 0) {
			this.mWidthPic = width - 20;
			this.mHeightPic = mWidthPic*140/100;
		}
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.yract_home_item, this, true);
		FrameLayout ll = (FrameLayout) findViewById(R.id.yr_home_piao_item_layout);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mWidth, mHeight);
		ll.setLayoutParams(lp);
		
		Button itembtn = (Button)findViewById(R.id.item_button);
		itembtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(callback != null){
					callback.onSelectPiao(piao);
				}
				
			}
		});

	}

	public void setItemClickListener(IFeaturePiaoInfoCallback callback) {
		this.callback = callback;
	}

	public void setData(Goods goods) {
		this.piao = goods;
		ImageView img = (ImageView) findViewById(R.id.img);
		libImageLoader.displayImage(goods.thumb, img , mImageCouponOptions);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mWidthPic, mHeightPic);
		// The 10-pixel left and right margins take up the 20 already subtracted from the width.
		lp.setMargins(10, 10, 10, 0);
		img.setLayoutParams(lp);
		
		// With a height of 400 and an image of 280, 120 remains. The title gets 120/2 - 20 = 40,
		// and location and date each get 60/2 - 5 = 25.
		int otherHeight = mHeight - mHeightPic;
		// A height of WRAP_CONTENT (-2) or MATCH_PARENT (-1) fails this test, and the rows then
		// wrap their content instead.
		boolean sized = mHeight >= 0 && mHeightPic >= 0;

		AutofitTextView title = (AutofitTextView) findViewById(R.id.title);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(mWidthPic, sized ? otherHeight / 2  - 20 : LayoutParams.WRAP_CONTENT);
		lp1.topMargin = 10;
		title.setLayoutParams(lp1);
		title.setText(goods.name);
		
		otherHeight = otherHeight/2;

		AutofitTextView location = (AutofitTextView) findViewById(R.id.location);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mWidthPic, sized ? otherHeight / 2 - 5 : LayoutParams.WRAP_CONTENT);
		location.setLayoutParams(lp2);
		location.setText(goods.location);
		
		AutofitTextView date = (AutofitTextView) findViewById(R.id.date);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(mWidthPic, sized ? otherHeight / 2 - 5 : LayoutParams.WRAP_CONTENT);
		date.setLayoutParams(lp3);
		date.setText(goods.play_time);

	}

	public static DisplayImageOptions getCouponImageOptions() {
		return new DisplayImageOptions.Builder().cacheOnDisc(true).showImageForEmptyUri(R.drawable.icon_default_coupon).showImageOnFail(R.drawable.icon_default_coupon)
				.showImageOnLoading(R.drawable.icon_default_coupon).build();
	}

	public static DisplayImageOptions getCardImageOptions() {
		return new DisplayImageOptions.Builder().cacheOnDisc(true).showImageForEmptyUri(R.drawable.icon_default_coupon).showImageOnFail(R.drawable.icon_default_coupon)
				.showImageOnLoading(R.drawable.icon_default_coupon).build();
	}

	public interface IFeaturePiaoInfoCallback {
		public void onSelectPiao(Goods goods);
	}

}
