/*
 * Base adapter that keeps its items in the public list and reports positions as ids. The clear,
 * add and remove helpers change the list and then call notifyDataSetChanged; subclasses supply
 * getView.
 */
package com.ralsanex.library;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 列表适配器基类,数据存于list,增删后刷新
 */
public abstract class LibAdapter<T> extends BaseAdapter {
	protected Context mContext;
	public ArrayList<T> list = new ArrayList<T>();

	public LibAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when items are inserted before it.
		return position;
	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	/** 追加到末尾,null不追加 */
	public void addAndUpdate(ArrayList<T> data) {
		// A null argument adds nothing but still triggers a refresh.
		if (data != null) {
			list.addAll(data);
		}
		notifyDataSetChanged();
	}

	/** 插入到开头 */
	public void addToTopAndUpdate(ArrayList<T> data) {
		if (data != null) {
			list.addAll(0, data);
		}
		notifyDataSetChanged();
	}

	/** 替换全部数据 */
	public void update(ArrayList<T> data) {
		// update swaps in a fresh list instead of clearing, so an outside reference to the old
		// list keeps its old items.
		list = new ArrayList<T>();
		addAndUpdate(data);
	}

	public void removeItem(T item) {
		// Removes the first element equal to the item, by equals; if none matches, only the
		// refresh happens.
		list.remove(item);
		notifyDataSetChanged();
	}
}
