/*
 * A two-option payment chooser. setData tags two buttons with the Payment whose code equals
 * "alipay" or "free_checkout", ignoring case. A click reads the tag, and selectPayment marks the
 * matching image with the xuanze drawable and the other with weixuanze, notifies the callback and
 * stores code and title. Until the first click, getSelectCode and getSelectTitle return null.
 */
package com.minotra.sharedme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralsanex.library.anonotation.ViewAnno;
import com.minotra.sharedme.bean.Payment;
import com.minotra.yrpiao.R;

import java.util.ArrayList;

public class PaymentSelectView extends FrameLayout {	
	
	public static interface IPaymentSelectCallback{
		void  OnSelectChanged(String code,String title);
	}
	
	private Context mContext;
	@ViewAnno(id=R.id.zhifubao_button)
	public Button zhifubao_button;
	@ViewAnno(id=R.id.wexin_button)
	public Button wexin_button;
	@ViewAnno(id=R.id.zhifubao_imageview)
	public ImageView zhifubao_imageview;
	@ViewAnno(id=R.id.wexin_imageview)
	public ImageView wexin_imageview;
	private IPaymentSelectCallback callback;
	/**
	 * The selection is held here for the getters and is set only by selectPayment.
	 */
	private String  code;
	private String  title;
	View.OnClickListener buttonClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// A button that setData has not tagged with its Payment is ignored, because
			// selectPayment reads p.code directly.
			Payment p = (Payment)v.getTag();
			if(p == null){
				return;
			}
			selectPayment(p);
		}
	}; 
	
	public PaymentSelectView(Context context) {
		this(context,null);
	}
	
	public PaymentSelectView(Context context,AttributeSet attrs){
		this(context,attrs,0);
	}
	
	public PaymentSelectView(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
		mContext = context;
		
		init();
	}	
	
	
	private void init() {
		LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		
		mInflater.inflate(R.layout.yr_payment_view, this, true);			
		
		zhifubao_button = (Button) findViewById(R.id.zhifubao_button);
		zhifubao_button.setOnClickListener(buttonClick);
		wexin_button = (Button) findViewById(R.id.wexin_button);
		wexin_button.setOnClickListener(buttonClick);
		zhifubao_imageview = (ImageView) findViewById(R.id.zhifubao_imageview);
		wexin_imageview = (ImageView) findViewById(R.id.wexin_imageview);
		// Both options start unmarked.
		zhifubao_imageview.setImageDrawable(getResources().getDrawable(R.drawable.weixuanze));
		wexin_imageview.setImageDrawable(getResources().getDrawable(R.drawable.weixuanze));
	}
	
	private void selectPayment(Payment p){
		// Both images are reset first so that only the chosen option ends up marked.
		zhifubao_imageview.setImageDrawable(getResources().getDrawable(R.drawable.weixuanze));
		wexin_imageview.setImageDrawable(getResources().getDrawable(R.drawable.weixuanze));
		if(p.code.equalsIgnoreCase("alipay")){
			zhifubao_imageview.setImageDrawable(getResources().getDrawable(R.drawable.xuanze));
		}else if(p.code.equalsIgnoreCase("free_checkout")){
			wexin_imageview.setImageDrawable(getResources().getDrawable(R.drawable.xuanze));
		}
		if(callback != null){
			// The callback runs before code and title are stored, so a getSelectCode call inside
			// it still returns the previous selection.
			callback.OnSelectChanged(p.code,p.title);
		}
		this.code  = p.code;
		this.title = p.title;
	}


	/**
	 * A later payment with the same code replaces the earlier tag; codes matching neither option
	 * are ignored, and a null code throws NullPointerException. Earlier tags and the current
	 * selection are not cleared.
	 */
	public void setData(ArrayList<Payment> payments) {
		for(Payment p:payments){
			if(p.code.equalsIgnoreCase("alipay")){
				zhifubao_button.setTag(p);
			}
			if(p.code.equalsIgnoreCase("free_checkout")){
				wexin_button.setTag(p);
			}
		}	
		
	}
	
	public String getSelectCode(){
		return  code;
	}
	
	public String getSelectTitle(){
		return  title;
	}
	

	public void setCallback(IPaymentSelectCallback callback) {
		this.callback = callback;
	}
	
}
