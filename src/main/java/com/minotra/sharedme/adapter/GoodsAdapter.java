/*
 * A list adapter for goods rows. Each row shows a picture, a kind badge, a formatted sales line,
 * the store name, the goods name and the distance. Goods of type 1 are drawn as coupons and all
 * others as cards, each with its own placeholder images and sales string. The goods name comes as
 * a list of segments, and every odd-indexed, non-empty segment is highlighted with a color and a
 * background image.
 */
package com.minotra.sharedme.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsanex.library.LibAdapter;
import com.ralsanex.library.LibImageLoader;
import com.ralsanex.library.imageloader.core.DisplayImageOptions;
import com.minotra.sharedme.bean.Goods;
import com.minotra.sharedme.view.BackgroundImageSpan;
import com.minotra.yrpiao.R;

public class GoodsAdapter extends LibAdapter<Goods> {
	LibImageLoader libImageLoader = LibImageLoader.getInstance();
	/**
	 * Two option sets are built once, so each kind keeps its own placeholder image.
	 */
	DisplayImageOptions mImageCouponOptions = getCouponImageOptions();
	DisplayImageOptions mImageCardOptions = getCardImageOptions();

	public GoodsAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.goods_item, null);

			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.type = (ImageView) convertView.findViewById(R.id.type);
			holder.store_name = (TextView) convertView
					.findViewById(R.id.store_name);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.sales = (TextView) convertView.findViewById(R.id.sales);
			holder.distance = (TextView) convertView
					.findViewById(R.id.distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindData(getItem(position), holder);
		return convertView;
	}

	private void bindData(Goods goods, ViewHolder holder) {
		if (goods.type == 1) {
			libImageLoader.displayImage(goods.pic_url, holder.icon,
					mImageCouponOptions);
			holder.type.setImageResource(R.drawable.goods_mark_coupon);
			// The sales count is formatted into a string resource and then parsed as HTML, so
			// markup in that resource is shown as styled text.
			holder.sales.setText(Html.fromHtml(mContext.getString(
					R.string.goods_coupon_sales, goods.sales)));
		} else {
			libImageLoader.displayImage(goods.pic_url, holder.icon,
					mImageCardOptions);
			holder.sales.setText(Html.fromHtml(mContext.getString(
					R.string.goods_card_sales, goods.sales)));
			holder.type.setImageResource(R.drawable.goods_mark_card);
		}

		holder.store_name.setText(goods.store_name);

		String goods_name = goods.getGoodsName();
		// The span offsets assume getGoodsName returns the segments joined in order, because start
		// moves forward by each segment's length.
		if (goods.goods_name != null) {
			SpannableString msp = new SpannableString(goods_name);
			int size = goods.goods_name.size();
			int start = 0;
			// every odd, non-empty name segment is highlighted
			for (int i = 0; i < size; i++) {
				int length = goods.goods_name.get(i).length();
				// Example: for segments "Buy ", "50", " off", only "50" (index 1) is styled, over
				// characters 4 to 6.
				if (i % 2 == 1 && length != 0) {
					msp.setSpan(new ForegroundColorSpan(Color.MAGENTA), start,
							start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					msp.setSpan(
							new BackgroundImageSpan(mContext,
									R.drawable.bg_goodsname_tip), start, start
									+ length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				start += length;
			}
			holder.name.setText(msp);
		} else {
			holder.name.setText(goods_name);
		}
		holder.distance.setText(goods.distance);
	}

	/**
	 * Used for coupons: the coupon placeholder is shown while loading, on failure and for an empty
	 * URL. Images are cached on disc.
	 */
	public static DisplayImageOptions getCouponImageOptions() {
		return new DisplayImageOptions.Builder()
				.cacheOnDisc(true)
				.showImageForEmptyUri(R.drawable.icon_default_coupon)
				.showImageOnFail(R.drawable.icon_default_coupon)
				.showImageOnLoading(R.drawable.icon_default_coupon).build();
	}

	/**
	 * Card counterpart of getCouponImageOptions, using the card placeholder.
	 */
	public static DisplayImageOptions getCardImageOptions() {
		return new DisplayImageOptions.Builder()
				.cacheOnDisc(true)
				.showImageForEmptyUri(R.drawable.icon_default_card)
				.showImageOnFail(R.drawable.icon_default_card)
				.showImageOnLoading(R.drawable.icon_default_card).build();
	}

	class ViewHolder {
		ImageView icon, type;
		TextView store_name, name, sales, distance;
	}
}
