/*
 * A friend-list adapter with two row kinds: items whose type is 0 become section headers showing
 * only a name, and all other items become friend rows with a name and a portrait. Each kind has
 * its own layout and holder, and the view type keeps recycled views matched to their kind.
 */
package com.minotra.sharedme.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsanex.library.LibAdapter;
import com.ralsanex.library.LibImageLoader;
import com.minotra.sharedme.bean.FreeFriend;
import com.minotra.yrpiao.R;

public class FreeFriendAdapter extends LibAdapter<FreeFriend>{
	private static final int TYPE_ITEM = 1;  
    private static final int TYPE_CATALOG = 2; 
    
	LibImageLoader imageLoader = LibImageLoader.getInstance();
	
	public FreeFriendAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public int getItemViewType(int position) {
		FreeFriend friend = getItem(position);
		// Example: an item with type 0 gives TYPE_CATALOG (2); an item with type 1 or any other
		// value gives TYPE_ITEM (1).
		return  friend.type ==0?TYPE_CATALOG:TYPE_ITEM;  
	}

	@Override
	public int getViewTypeCount() {
		// ListView needs every view type to be below this count; the types used are 1 and 2, both
		// below 3.
		return 3;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder holder;
		// ListView passes back only views of the same type, so a recycled catalog row always has a
		// holder with no photoView.
		if (convertView == null) {
			holder = new ViewHolder();	
			if(type == TYPE_CATALOG) {
				convertView = View.inflate(mContext, R.layout.item_friendlist_ml, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				
			} else {
				convertView = View.inflate(mContext, R.layout.item_friendlist, null);
				holder.photoView = (ImageView) convertView.findViewById(R.id.photo);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
			}
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		FreeFriend friend = getItem(position);
		
		if(type == TYPE_CATALOG) {
			holder.nameView.setText(friend.real_name);
		} else {
			holder.nameView.setText(friend.real_name);
			// Portraits use the store list's image options, so friends without a picture show the
			// same small placeholder.
			imageLoader.displayImage(friend.portrait, holder.photoView,BusinessAdapter.getDisplayImageOptions());
		}
		return convertView;
	}

	class ViewHolder {
		public ImageView photoView;
		public TextView nameView;
	}
}
