/*
 * Shows a full-screen preview of one coupon or card passed in the Intent, with the title bar
 * hidden and only a back button. onCreate picks one of three stubs: an image layout when is_pic is
 * non-zero, or otherwise a text layout for coupons (type 1) or cards. Text-mode cards draw the
 * name from the goods_name segments, with every odd-indexed segment in red at 1.2 times size. The
 * screen closes at once when no goods is supplied.
 */
package com.minotra.sharedme.goods;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsanex.library.LibImageLoader;
import com.ralsanex.library.anonotation.ViewAnno;
import com.minotra.sharedme.bean.Goods;
import com.minotra.sharedme.impl.BaseActivity;
import com.minotra.yrpiao.R;

public class GoodsPreviewAct extends BaseActivity {

	ViewStub mStub;

	@ViewAnno(id = R.id.back,onClicK="clickBack")
	public ImageButton mTitleBack;
	
	/** 商户名称 */
	@ViewAnno(id = R.id.store_name)
	public TextView mStoreName;

	

	/** 产品名称  */
	@ViewAnno(id = R.id.goods_name)
	public TextView mGoodsName;

	
	/** 有效期 */
	@ViewAnno(id = R.id.goods_valid)
	public TextView mGoodsValid;
	
	/** 编号 */
	@ViewAnno(id = R.id.goods_no)
	public TextView mGoodsNO;
	
	@ViewAnno(id = R.id.goods_desc)
	public TextView mGoodsDesc;
	
	@ViewAnno(id = R.id.preview_pic)
	public ImageView mImageView;
	
	private Goods mGoods ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitleBar();
		
		mGoods = (Goods) getIntent().getExtras().getSerializable("goods");
		
		if(mGoods==null){
			finish();
			return;
		}
		
		View containerView = View.inflate(this, R.layout.act_goods_preview,null);

		// The image layout wins whenever is_pic is non-zero, whatever the type; in text mode,
		// every non-1 type uses the card layout.
		if (mGoods.is_pic == 0) {
			if (mGoods.type == 1) {
				mStub = (ViewStub) containerView.findViewById(R.id.preview_coupon);
				mStub.inflate();
			} else {
				mStub = (ViewStub) containerView.findViewById(R.id.preview_card);
				mStub.inflate();
			}
		}else{
			mStub = (ViewStub) containerView.findViewById(R.id.preview_picture);
			mStub.inflate();
		}
		
		addView(containerView);
		
		
		if(mGoods.is_pic != 0){

			LibImageLoader.getInstance().displayImage(mGoods.show_url, mImageView);

			// In image mode coupons caption the picture with the name, while cards show "NO." and
			// the code, or hide the caption when the code is empty.
			if(mGoods.type==1){
				mGoodsDesc.setText(mGoods.getGoodsName());
			}else{
				
				if(!TextUtils.isEmpty(mGoods.code)){
					mGoodsDesc.setText("NO." + mGoods.code);
				}else{
					mGoodsDesc.setVisibility(View.GONE);
				}
			}
			
			
		}else{
		
			if (mGoods.type == 1) {
				mGoodsName.setText(mGoods.getGoodsName());
				mGoodsValid.setText("有效期至 " + mGoods.expire_end);
			} else {
				mGoodsName.setText(mGoods.getGoodsName());
				
				String goods_name = mGoods.getGoodsName();
				
				if(mGoods.goods_name!=null){
				
				// 奇数段文字标红放大
				SpannableString msp = new SpannableString(goods_name);
				// Span offsets are the running sum of segment lengths, so they line up only when
				// getGoodsName() is the segments joined in order; for example, segments of lengths
				// 1, 3, 1 and 2 highlight characters 1 to 4 and 5 to 7.
				int index = 0;
				int size = mGoods.goods_name.size();
				
				for(int i = 0;i<size;i++){

					int length = mGoods.goods_name.get(i).length();
					if(i%2==1){
						
						// An empty odd segment is skipped, since it would produce a zero-width
						// span.
						if(length != 0 ){
					msp.setSpan(new ForegroundColorSpan(Color.RED), index, index + length,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
					msp.setSpan(new RelativeSizeSpan(1.2f), index, index + length,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
				  }
					index = index + length;
				}
				mGoodsName.setText(msp);
				}else{
				mGoodsName.setText("");
				}
				mStoreName.setText(mGoods.store_name);
				
				// An empty code hides the number line instead of showing a bare "NO.".
				if(!TextUtils.isEmpty(mGoods.code)){
					mGoodsNO.setText("NO." + mGoods.code);
				}else{
					mGoodsNO.setVisibility(View.GONE);
				}
			}
		}
	}
	
	public void clickBack(){
		finish();
	}
	
}
