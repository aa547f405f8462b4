/*
 * Binds each album picture to a grid cell: the small image URL is loaded into the img view through
 * the shared loader, and the title becomes the name text.
 */
package com.minotra.sharedme.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsanex.library.LibAdapter;
import com.ralsanex.library.LibImageLoader;
import com.minotra.sharedme.bean.BusinessDetail_ProductPic;
import com.minotra.yrpiao.R;

/**
 * 商家产品图册的格子:小图与标题
 */
public class BusinessProductAdapter extends LibAdapter<BusinessDetail_ProductPic> {
	LibImageLoader libImageLoader = LibImageLoader.getInstance();

	public BusinessProductAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is, and only the image and title are bound again.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_buinessdetail_product, null);
		}
		BusinessDetail_ProductPic pic = getItem(position);
		libImageLoader.displayImage(pic.getImageUrlSmall(), (ImageView) convertView.findViewById(R.id.img),
				BusinessAdapter.getDisplayImageOptions());
		((TextView) convertView.findViewById(R.id.name)).setText(pic.title);
		return convertView;
	}
}
