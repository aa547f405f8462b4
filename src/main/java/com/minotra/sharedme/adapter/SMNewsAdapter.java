/*
 * Fills list rows with SMNews items using the goods_item row layout. getView inflates a row only
 * when no recycled view is passed in, caches the row's child views in a ViewHolder stored as the
 * row's tag, and then hands the item and holder to bindData. The constructor takes the loader
 * returned by LibImageLoader.getInstance() and builds two display-option sets through the static
 * factory methods, which other code can also call without an adapter instance.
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
import com.minotra.sharedme.bean.SMNews;
import com.minotra.yrpiao.R;

public class SMNewsAdapter extends LibAdapter<SMNews> {
	
	LibImageLoader libImageLoader;
	DisplayImageOptions mImageCouponOptions, mImageCardOptions;

	public SMNewsAdapter(Context mContext) {
		super(mContext);
		libImageLoader = LibImageLoader.getInstance();
		mImageCouponOptions = getCouponImageOptions();
		mImageCardOptions = getCardImageOptions();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,  R.layout.goods_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.type = (ImageView) convertView.findViewById(R.id.type);
			holder.store_name = (TextView) convertView.findViewById(R.id.store_name);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.sales = (TextView) convertView.findViewById(R.id.sales);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		bindData(getItem(position), holder);
		return convertView;
	}
	
	/**
	 * The title is written into three text views (sales, store_name and distance), and the release
	 * date goes into name. The type badge is set to the card mark drawable for every news row.
	 */
	private void bindData(SMNews news, ViewHolder holder) {
		holder.sales.setText(news.title);

		holder.type.setImageResource(R.drawable.goods_mark_card);
		
		holder.store_name.setText(news.title);
		holder.name.setText(news.release_date);
		holder.distance.setText(news.title);
	}
	
	/**
	 * Each call builds a new options object that caches on disc and shows the coupon placeholder
	 * drawable while loading, for an empty URI and when loading fails.
	 */
	public static DisplayImageOptions getCouponImageOptions() {
		return (new DisplayImageOptions.Builder())
				.cacheOnDisc(true)
				.showImageForEmptyUri(R.drawable.icon_default_coupon)
				.showImageOnFail(R.drawable.icon_default_coupon)
				.showImageOnLoading(R.drawable.icon_default_coupon)
				.build();
	}
	
	/**
	 * Same as the coupon options, but with the card placeholder drawable for all three cases.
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
	 * Holds a row's child views so that a recycled row can be rebound without new lookups. Each
	 * inflated row keeps exactly one instance as its tag.
	 */
	class ViewHolder {
		ImageView icon;
		ImageView type;
		TextView store_name;
		TextView name;
		TextView sales;
		TextView distance;
	}

}
