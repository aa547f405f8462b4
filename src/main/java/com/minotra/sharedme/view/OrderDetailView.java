/*
 * An order price summary that fills price, shipping-cost and total text views from an inflated
 * layout, plus an order status image. One setData overload works out the total from a cart product
 * and its shipping quote. The other copies three ready-made OrderTotal texts. Both look up and
 * hide order_status_imageview, and setOrderStatus then picks its drawable and shows it, so a
 * setData call has to come first.
 */
package com.minotra.sharedme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.minotra.sharedme.bean.CartProduct;
import com.minotra.sharedme.bean.OrderTotal;
import com.minotra.sharedme.bean.Shipping;
import com.minotra.yrpiao.R;

import java.util.ArrayList;

public class OrderDetailView extends FrameLayout {
	
	public static interface IPaymentSelectCallback{
		void  OnSelectChanged(String code);
	}
	
	/**
	 * Codes accepted by setOrderStatus.
	 */
	public static final int TAG_ORDER_STATUS_0  = 0;
	public static final int TAG_ORDER_STATUS_1  = 1;
	public static final int TAG_ORDER_STATUS_2  = 2;
	
	private Context mContext;
	
	private IPaymentSelectCallback callback;
	private ImageView order_status_imageview;
	
	public OrderDetailView(Context context) {
		this(context,null);
	}
	
	public OrderDetailView(Context context,AttributeSet attrs){
		this(context,attrs,0);
	}
	
	public OrderDetailView(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
		mContext = context;
		
		init();
	}	
	
	private void init() {
		LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService
		      (Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.yr_orderdetail_view, this, true);		
		
	} 
	
   public void setData(CartProduct product,Shipping shipping){
	   // "¥" and "," are removed before parsing, so "¥1,234.50" parses as 1234.5; with a shipping
	   // cost of 10, totalStr is "1244.5". Text that still is not a number makes Float.valueOf
	   // throw NumberFormatException.
	   float totalFloat = Float.valueOf(product.total.replace("¥", "").replace(",", ""));
	   String totalStr = String.valueOf(shipping.quote.cost + totalFloat);
	   TextView orderPriceTextView = (TextView) findViewById(R.id.order_price_textview);
	   // The price view shows the original text, not the parsed number.
	   orderPriceTextView.setText(product.total);
	   TextView orderExpressConstTextView = (TextView) findViewById(R.id.order_express_const_textview); 
	   orderExpressConstTextView.setText(shipping.quote.text);
	   TextView orderTotalTextView = (TextView) findViewById(R.id.order_total_textview);
	   // The total is shown as a bare number, with no currency sign or separators.
	   orderTotalTextView.setText(totalStr);    
	   order_status_imageview = (ImageView) findViewById(R.id.order_status_imageview);
	   order_status_imageview.setVisibility(View.GONE);
	}
   /**
    * Needs at least three entries, read in order as price, shipping and total; fewer makes get
    * throw IndexOutOfBoundsException.
    */
   public void setData(ArrayList<OrderTotal> totals){
	   TextView orderPriceTextView = (TextView) findViewById(R.id.order_price_textview);
	   orderPriceTextView.setText(totals.get(0).text);
	   TextView orderExpressConstTextView = (TextView) findViewById(R.id.order_express_const_textview); 
	   orderExpressConstTextView.setText(totals.get(1).text);
	   TextView orderTotalTextView = (TextView) findViewById(R.id.order_total_textview);
	   orderTotalTextView.setText(totals.get(2).text);   
	   order_status_imageview = (ImageView) findViewById(R.id.order_status_imageview);
	   order_status_imageview.setVisibility(View.GONE);
   }
   
   /**
    * 0为待付款，
    * 1已付款，
    * 2完成
    * */
   public void setOrderStatus(int orderStatus){
	   // Any other code leaves the current drawable in place, yet the image is still shown below.
	   if(orderStatus == TAG_ORDER_STATUS_0){
		   order_status_imageview.setImageDrawable(getResources().getDrawable(R.drawable.yr_order_daifukuan));   
	   }else if(orderStatus == TAG_ORDER_STATUS_1){
		   order_status_imageview.setImageDrawable(getResources().getDrawable(R.drawable.yr_order_yifukuan));
	   }else if(orderStatus == TAG_ORDER_STATUS_2){
		   order_status_imageview.setImageDrawable(getResources().getDrawable(R.drawable.yr_order_ok));   
	   }
	   order_status_imageview.setVisibility(View.VISIBLE);
   }

	public void setCallback(IPaymentSelectCallback callback) {
		this.callback = callback;
	}
   
   
}
