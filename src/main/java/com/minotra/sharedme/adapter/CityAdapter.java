/*
 * Shows the city list with two row layouts, letter group headings and city rows, both filled only
 * with the item's name.
 */
package com.minotra.sharedme.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsanex.library.LibAdapter;
import com.minotra.sharedme.bean.City;
import com.minotra.yrpiao.R;

/**
 * 城市列表:type为0的行是字母分组标题,其余为城市
 */
public class CityAdapter extends LibAdapter<City> {
	private static final int VIEW_CITY = 0;
	private static final int VIEW_GUIDE = 1;

	public CityAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public int getItemViewType(int position) {
		// Returned values must lie from 0 to getViewTypeCount() minus one. ListView then hands
		// each row a recycled view of its own type, so the layout below is chosen only for new
		// views.
		return getItem(position).type == City.TYPE_GUIDE ? VIEW_GUIDE : VIEW_CITY;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext,
					getItemViewType(position) == VIEW_GUIDE ? R.layout.item_friendlist_ml : R.layout.city_item, null);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(getItem(position).name);
		return convertView;
	}
}
