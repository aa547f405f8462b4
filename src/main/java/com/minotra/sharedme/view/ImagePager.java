/*
 * A ViewPager that pages through a list of SwitchImage items, building one ImageView per page and
 * loading its URL with LibImageLoader using the options from BusinessAdapter. addImages appends to
 * the internal list and installs a new ViewAdpter sized by the given width and height.
 * updateImages replaces the list and notifies that adapter, so addImages must have run first. A
 * page click reports its position to the onImageClickListener, if one is set.
 */
package com.minotra.sharedme.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralsanex.library.LibImageLoader;
import com.ralsanex.library.imageloader.core.DisplayImageOptions;
import com.ralsanex.library.util.Logger;
import com.minotra.sharedme.adapter.BusinessAdapter;
import com.minotra.sharedme.bean.impl.SwitchImage;

import java.util.ArrayList;

/**
 * 自定义ViewPager, <br>
 * 支持：添加某张图片先调用addImages()添加到内存和光滑处理图片和添加点击事件。 <br>
 * updateImages()：加入新图片
 */

public class ImagePager extends ViewPager {

	/**
	 * The backing list read by the adapter's getCount and instantiateItem; getImages returns this
	 * same list object.
	 */
	ArrayList<SwitchImage> images = new ArrayList<SwitchImage>();
	ViewAdpter adpter;
	onImageClickListener mListener;

	// false:自适应大小 ， true:铺满
	private boolean isFIT = true;

	public ImagePager(Context context) {
		super(context);
	}

	public ImagePager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * isFIT is read when a page is built, so a change affects only pages created afterwards.
	 */
	public void setFIT(boolean isFIT) {
		this.isFIT = isFIT;
	}

	/**
	 * 设置讯的点击监听
	 * 
	 * @param mListener
	 */
	public void setImageListener(onImageClickListener mListener) {
		this.mListener = mListener;
	}

	public void addImages(ArrayList<SwitchImage> images) {

		addImages(images, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 加入图片，需要传递进去控件宽高,
	 * 
	 * @param images
	 * @param width
	 * @param height
	 */
	public void addImages(ArrayList<SwitchImage> images, int width, int height) {
		// addAll appends, so earlier images stay; each call also replaces the adapter.
		this.images.addAll(images);
		adpter = new ViewAdpter(width, height);
		setAdapter(adpter);
	}

	/**
	 * 更新图片，更新前需要先调用加入图片，否则，不起作用
	 * 
	 * @param images
	 */
	public void updateImages(ArrayList<SwitchImage> images) {
		this.images.clear();
		this.images.addAll(images);
		// adpter is assigned only in addImages; until then it is null here.
		adpter.notifyDataSetChanged();
	}

	public ArrayList<SwitchImage> getImages() {
		return images;
	}

	public interface onImageClickListener {
		void onClick(int position);
	}

	class ViewAdpter extends PagerAdapter {
		LayoutParams mLayoutParams = new LayoutParams();
		DisplayImageOptions mOptions;
		LibImageLoader libImageLoader;

		/**
		 * 初始化图片加载器配置参数
		 * 
		 * @param height
		 * @param width
		 */
		public ViewAdpter(int width, int height) {
			mLayoutParams.width = width;
			mLayoutParams.height = height;
			libImageLoader = LibImageLoader.getInstance();
			mOptions = BusinessAdapter.getDisplayImageOptions();
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page key is the ImageView that instantiateItem returns.
			return view.equals(object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
			// so updateImages also refreshes pages already on screen.
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			// The container is the pager itself; each page creation writes the stored size into
			// its layout params, by default MATCH_PARENT wide and WRAP_CONTENT high.
			ViewGroup.LayoutParams ll = container.getLayoutParams();
			ll.width = mLayoutParams.width;
			ll.height = mLayoutParams.height;
			container.setLayoutParams(ll);
			ImageView imageView = new ImageView(getContext());
			if (isFIT) {
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}

			libImageLoader.displayImage(images.get(position).getImageUrl(),
					imageView, mOptions);
			container.addView(imageView);

			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mListener != null) {
						// position is captured when the page is built; pages are rebuilt after
						// updates, so it indexes the current list.
						mListener.onClick(position);
					}
				}
			});
			Log.v("lp","instantiateItem "+images.get(position).getImageUrl());
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only ImageView keys are removed, and those are the only objects instantiateItem
			// returns.
			if (object instanceof ImageView) {
				Logger.i("ImageView");
				container.removeView((View) object);
			}
		}

	}

}
