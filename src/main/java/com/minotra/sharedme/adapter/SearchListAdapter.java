/*
 * Shows SearchProduct results in mine_goods_card rows and reports taps on a row's thumbnail to a
 * caller-supplied OnClickIconListener. New rows get a ViewHolder, and their icon gets the one
 * shared click listener. Every getView call then binds the product and stamps the icon with the
 * current position as its tag. On a tap, mClickListener reads that tag back and passes it on, so
 * the reported position matches the row's latest binding even after the row is recycled.
 */
package com.minotra.sharedme.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsanex.library.LibAdapter;
import com.ralsanex.library.LibImageLoader;
import com.ralsanex.library.imageloader.core.DisplayImageOptions;
import com.minotra.sharedme.bean.SearchProduct;
import com.minotra.yrpiao.R;

public class SearchListAdapter extends LibAdapter<SearchProduct> {
	
	LibImageLoader libImageLoader;
	DisplayImageOptions mImageCardOptions;
	/**
	 * May be null, in which case icon taps do nothing.
	 */
	private OnClickIconListener mIconListener;
	
	/**
	 * Receives the adapter position of the row whose thumbnail was tapped.
	 */
	public static interface OnClickIconListener {
		public void onClickIcon(int position);
	} 

	public SearchListAdapter(Context mContext, OnClickIconListener iconListener) {
		super(mContext);
		mIconListener = iconListener;
		libImageLoader = LibImageLoader.getInstance();
		mImageCardOptions = getCardImageOptions();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,  R.layout.mine_goods_card, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.store_name = (TextView) convertView.findViewById(R.id.store_name);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.date = (TextView) convertView.findViewById(R.id.date_textview);
			holder.status = (TextView) convertView.findViewById(R.id.status_textview);
			// The listener is attached once per inflated row. It holds no position of its own and
			// reads the position from the tag when clicked.
			holder.icon.setOnClickListener(mClickListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		bindData(getItem(position), holder);
		// This is set on every call, not only on inflation, because a recycled row now shows a
		// different position. Without it, a tap would report the row's earlier item.
		holder.icon.setTag(position);
		return convertView;
	}
	
	/**
	 * The thumbnail goes through the image loader with the card options, so the card placeholder
	 * shows while loading or when thumb is empty or fails. The name line joins quantity, " 张",
	 * three spaces and sku; for quantity 2 and sku "A" it reads "2 张   A".
	 */
	private void bindData(SearchProduct goods, ViewHolder holder) {
		libImageLoader.displayImage(goods.thumb, holder.icon, mImageCardOptions);
		
		holder.store_name.setText(goods.name);
		holder.date.setText(goods.play_time);
		holder.name.setText(new StringBuilder().append(goods.quantity).append(" 张").append("   ").append(goods.sku).toString());
		holder.status.setText(goods.location);
	}
	
	/**
	 * Caches on disc and uses the card placeholder for loading, empty-URI and failure cases. A new
	 * object is built on each call.
	 */
	public static DisplayImageOptions getCardImageOptions() {
		return (new DisplayImageOptions.Builder())
			.cacheOnDisc(true)
			.showImageForEmptyUri(R.drawable.icon_default_card)
			.showImageOnFail(R.drawable.icon_default_card)
			.showImageOnLoading(R.drawable.icon_default_card)
			.build();
	}
	
	/**
	 * Holds the row's icon and four text views, kept as the row's tag.
	 */
	class ViewHolder {
		ImageView icon;
		TextView store_name;
		TextView name;
		TextView date;
		TextView status;
	}
	
	/**
	 * The cast unboxes the Integer tag that getView sets on the icon. It relies on that tag being
	 * present on the clicked view.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mIconListener != null) {
				mIconListener.onClickIcon((Integer)v.getTag());
			}
		}
		
	};

}
