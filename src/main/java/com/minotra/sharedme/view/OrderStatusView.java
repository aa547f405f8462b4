/*
 * A status badge with two looks: an ok state that shows the completion image with white text, and
 * a not-ok state that shows the background image with grey text. isOk records the last
 * setOrderStatus value, and init calls it with false, so a new view starts in the not-ok look.
 */
package com.minotra.sharedme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.minotra.yrpiao.R;

public class OrderStatusView extends FrameLayout {
	private Context  mContext;
	private ImageView  bgImageView;
	private ImageView  complateView;
	private AutofitTextView statusView;
    private boolean    isOk = false;

	public OrderStatusView(Context context) {
		this(context,null);
	}

	public OrderStatusView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public OrderStatusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		
		init();
	}
	
	private void init(){
		LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService
			      (Context.LAYOUT_INFLATER_SERVICE);
		
		 mInflater.inflate(R.layout.yr_order_status_view, this, true);		
		
		 bgImageView = (ImageView) findViewById(R.id.order_status_bg_imageview);
		 complateView= (ImageView) findViewById(R.id.order_status_ok_imageview);
		 statusView = (AutofitTextView) findViewById(R.id.status_textview);
		 
		 setOrderStatus(false);
		 
	} 
	
	/**
	 * Colours are ARGB: 0xffffffff is opaque white and 0xff888888 is opaque grey.
	 */
	public void setOrderStatus(boolean isOk){
		this.isOk = isOk;
		if(isOk){
			bgImageView.setVisibility(View.GONE);
			complateView.setVisibility(View.VISIBLE);
			statusView.setTextColor(0xffffffff);
		}else{
			bgImageView.setVisibility(View.VISIBLE);
			complateView.setVisibility(View.GONE);
			statusView.setTextColor(0xff888888);
		}
	}
	public void setOrderStatusText(String status){
		statusView.setText(status);
	}
	
	/**
	 * Sets the text first, then switches images and text colour.
	 */
	public void setOrderStatusText(String status,boolean isOk){
		setOrderStatusText(status);
		setOrderStatus(isOk);
	}
	
	public boolean getOrderStatus(){
		return isOk;
	}

}
