/*
 * A panel that shows a delivery address and keeps the chosen shipping quote. setData copies the
 * quote's code and title into fields for the getters. It also fills three text views from fields
 * of the address. A selection callback can be registered and stored.
 */
package com.minotra.sharedme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.minotra.sharedme.bean.Address;
import com.minotra.sharedme.bean.Shipping;
import com.minotra.yrpiao.R;

public class ShippingSelectView extends FrameLayout {
	private Context mContext;
	public ShippingSelectView(Context context) {
		this(context, null);
	}
	public ShippingSelectView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public ShippingSelectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}
	private void init() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		inflater.inflate(R.layout.yr_shipping_view, this,true);
	}
	
	private String code;
	private String title;
	
	/**
	 * Both arguments and shipping.quote must be non-null, since fields are read from each without
	 * checks.
	 */
	public void setData( Shipping shipping,Address address ){
		
		code = shipping.quote.code;
		title = shipping.quote.title;
		
		AutofitTextView vname = (AutofitTextView)findViewById(R.id.expressname_textview);
		vname.setText(address.firstname);
		
		AutofitTextView vmobile = (AutofitTextView)findViewById(R.id.expressmobile_textview);
		vmobile.setText(address.lastname);
		
		AutofitTextView vaddress = (AutofitTextView)findViewById(R.id.expressaddress_textview);
		vaddress.setText(address.address_1);	
	}
	
	/**
	 * Returns null until setData has been called.
	 */
	public String getShippingCode(){
		return code;
	}
	
	public String getShippingTitle(){
		return title;
	}
	
	/**
	 * Held only as a reference; nothing in this view calls it.
	 */
	private IShippingSelectCallback callback;
	
	public void setCallback( IShippingSelectCallback callback ){
		this.callback = callback;
	}
	
	public interface IShippingSelectCallback{
		public void OnSelectChanged( String code );
	}
	
}
