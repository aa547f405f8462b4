/*
 * A list adapter that draws one store row per Business item: picture, name, per-person text, star
 * rating, address, distance and up to two card badges. Each row view is inflated once, and its
 * child views are cached in a ViewHolder kept in the view's tag, so recycled rows only rebind
 * data. The static image options are also used by the comment and friend adapters.
 */
package com.minotra.sharedme.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralsanex.library.LibAdapter;
import com.ralsanex.library.LibImageLoader;
import com.ralsanex.library.imageloader.core.DisplayImageOptions;
import com.minotra.sharedme.bean.Business;
import com.minotra.yrpiao.R;

public class BusinessAdapter extends LibAdapter<Business> {
	LibImageLoader libImageLoader = LibImageLoader.getInstance();
	/**
	 * Built once per adapter, and reused for every image load in the rows.
	 */
	DisplayImageOptions mImageOptions = getDisplayImageOptions();

	public BusinessAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no row is being recycled; otherwise the holder stored in its
		// tag is reused and no view lookups are needed.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_buiness, null);
			convertView.setTag(holder);

			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.supply_card_1 = (ImageView) convertView
					.findViewById(R.id.supply_card_1);
			holder.supply_card_2 = (ImageView) convertView
					.findViewById(R.id.supply_card_2);
			holder.store_name = (TextView) convertView
					.findViewById(R.id.store_name);
			holder.store_score = (RatingBar) convertView
					.findViewById(R.id.store_score);
			holder.capita = (TextView) convertView.findViewById(R.id.capita);
			holder.distance = (TextView) convertView
					.findViewById(R.id.distance);
			holder.address = (TextView) convertView.findViewById(R.id.address);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindData(position, holder);
		return convertView;
	}

	private void bindData(int position, ViewHolder holder) {
		Business mBusiness = getItem(position);
		libImageLoader.displayImage(mBusiness.pic_url, holder.img,
				mImageOptions);
		holder.store_name.setText(mBusiness.store_name);
		holder.capita.setText(mBusiness.getCapita(mContext));
		holder.store_score.setMax(5);
		// The score is cast to int, so the fraction is dropped: a score of 4.7 fills 4 of the 5
		// steps.
		holder.store_score.setProgress((int) mBusiness.store_score);
		holder.address.setText(mBusiness.address);
		if (TextUtils.isEmpty(mBusiness.distance)) {
			// INVISIBLE, not GONE, keeps the empty distance field's space, so rows with and
			// without a distance line up the same.
			holder.distance.setVisibility(View.INVISIBLE);
		} else {
			holder.distance.setVisibility(View.VISIBLE);
			holder.distance.setText(mBusiness.distance);
		}

		// Both badges are hidden first because a recycled row may still show the badges of the
		// store it showed before.
		holder.supply_card_1.setVisibility(View.GONE);
		holder.supply_card_2.setVisibility(View.GONE);
		// supply_card 1 shows the first badge, 2 shows the second, 3 shows both, and any other
		// value shows neither.
		switch (mBusiness.supply_card) {
		case 1:
			holder.supply_card_1.setVisibility(View.VISIBLE);
			break;
		case 2:
			holder.supply_card_2.setVisibility(View.VISIBLE);
			break;
		case 3:
			holder.supply_card_1.setVisibility(View.VISIBLE);
			holder.supply_card_2.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Every call builds a new options object. Images are cached in memory and on disc, and the
	 * same small placeholder is shown while loading, on failure and for an empty URL.
	 */
	public static DisplayImageOptions getDisplayImageOptions() {
		return new DisplayImageOptions.Builder()
				.cacheOnDisc(true)
				.cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.icon_pic_small)
				.showImageOnFail(R.drawable.icon_pic_small)
				.showImageOnLoading(R.drawable.icon_pic_small).build();
	}

	class ViewHolder {
		ImageView img;
		ImageView supply_card_1;
		ImageView supply_card_2;
		TextView store_name;
		RatingBar store_score;
		TextView capita;
		TextView distance;
		TextView address;
	}
}
