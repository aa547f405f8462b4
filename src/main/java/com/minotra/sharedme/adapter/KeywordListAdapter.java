/*
 * Turns ValueText items into rows with two TextViews, inflating each row once and reusing its
 * cached views through a ViewHolder on later binds.
 */
package com.minotra.sharedme.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsanex.library.LibAdapter;
import com.minotra.sharedme.bean.ValueText;
import com.minotra.yrpiao.R;

public class KeywordListAdapter extends LibAdapter<ValueText> {

	private OnClickIconListener mIconListener;

	/**
	 * Receives a position that is read as an Integer from the tapped view's tag.
	 */
	public interface OnClickIconListener {
		void onClickIcon(int postion);
	}

	public KeywordListAdapter(Context context, OnClickIconListener listener) {
		super(context);
		mIconListener = listener;
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (mIconListener != null) {
				mIconListener.onClickIcon((Integer) v.getTag());
			}
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to recycle, so a new one is inflated and its
		// views are cached.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,R.layout.item_value_text, null);
			holder.value = (TextView) convertView.findViewById(R.id.value_textview);
			holder.text = (TextView) convertView.findViewById(R.id.text_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindData(getItem(position), holder);
		return convertView;
	}

	/**
	 * Both fields are written on every bind, so a recycled row never keeps text from an earlier
	 * item.
	 */
	private void bindData(ValueText data, final ViewHolder holder) {
		holder.text.setText(data.text);
		holder.value.setText(data.value);
	}

	class ViewHolder {
		TextView value;
		TextView text;
	}

}
