/*
 * Full-screen viewer for a list of SwitchImage items passed as a serializable extra, opening at
 * the INDEX position. initFocus fills the pager, adds one dot per page and keeps the dots and
 * title in step with the selected page. The save button loads the current image through
 * LibImageLoader, then copies its disk-cache file into a folder on the SD card.
 */
package com.minotra.sharedme.business;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsanex.library.LibImageLoader;
import com.ralsanex.library.anonotation.ViewAnno;
import com.ralsanex.library.imageloader.core.FailReason;
import com.ralsanex.library.imageloader.core.ImageLoadingListener;
import com.ralsanex.library.util.FileUtils;
import com.ralsanex.library.util.Logger;
import com.minotra.sharedme.adapter.BusinessAdapter;
import com.minotra.sharedme.bean.impl.SwitchImage;
import com.minotra.sharedme.impl.BaseActivity;
import com.minotra.sharedme.view.ImagePager;
import com.minotra.yrpiao.R;

import java.io.File;
import java.util.ArrayList;

public class BusinessFocusImageAct extends BaseActivity {
	/**
	 * Extra key for the ArrayList of SwitchImage items; a missing or empty list closes the screen.
	 */
	public static String FOCUSES = "Focuses";
	public static String INDEX = "Index";

	private Context mContext;

	@ViewAnno(id = R.id.btn_back)
	public ImageView btn_back;
	@ViewAnno(id = R.id.btn_save)
	public ImageView btn_save;

	@ViewAnno(id = R.id.imagepager)
	public ImagePager imagepager;
	@ViewAnno(id = R.id.pointerlayout)
	public LinearLayout pointerlayout;

	@ViewAnno(id = R.id.title)
	public TextView titleView;

	private ArrayList<SwitchImage> mFocusList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		super.onCreate(savedInstanceState);
		addView(R.layout.act_business_focus);
		hideTitleBar();
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Image loading is stopped before the screen finishes.
				LibImageLoader.getInstance().stop();
				finish();
			}
		});
		btn_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downloadImage();
			}
		});
		mFocusList = (ArrayList<SwitchImage>) getIntent().getSerializableExtra(FOCUSES);
		// Defaults to 0; the value must be a valid page position, since initFocus reads the image
		// at this index directly.
		index = getIntent().getIntExtra(INDEX, 0);

		if (mFocusList == null || mFocusList.isEmpty() == true) {
			showToast("焦点图信息异常.");
			finish();
			// Returning here keeps initFocus from running on a missing list.
			return;
		}

		initFocus(mFocusList);
	}

	private int index;

	private void downloadImage() {
		// Nothing is loaded when no SD card is present, since the copy target is created there.
		if (!FileUtils.isSDCardExist()) {
			showToast("SD卡读取异常,保存操作失败.");
			return;
		}

		String url = mFocusList.get(imagepager.getCurrentItem()).getImageUrl();

		LibImageLoader.getInstance().loadImage(url, BusinessAdapter.getDisplayImageOptions(),
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						showToast("图片读取失败.");
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// Saving starts only after loading completes, when savePic looks the image
						// up in the disk cache by its URI.
						savePic(imageUri);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
	}

	public void savePic(String imageUri) {
		FileUtils utils = new FileUtils(mContext);
		File file = LibImageLoader.getInstance().getDiscCache().get(imageUri);

		// If the disk cache holds no file for this URI, nothing is copied.
		if (file == null || file.exists() == false) {
			showToast("图片不存在.");
			return;
		}
		try {
			String oldImagePath = file.getPath();

			String dir = utils.creatSDDir("mall.free/images/").toString();
			// The target name is the cache file name plus .jpg, so a cache file abc becomes
			// dir/abc.jpg.
			StringBuffer newImagePath = new StringBuffer(dir).append("/").append(file.getName()).append(".jpg");

			File mFile = new File(newImagePath.toString());
			mFile.createNewFile();
			utils.copyFileTo(new File(oldImagePath), mFile);

			showToast("图片成功保存在路径:" + dir);
		} catch (Exception e) {
			// Failures are logged and reported to the user with a toast.
			Logger.d(e.toString());
			showToast("图片保存失败.");
		}
	}

	/**
	 * 初始化焦点图
	 * 
	 * @param mList
	 */
	private void initFocus(ArrayList<SwitchImage> mList) {
		imagepager.setFIT(false);
		imagepager.addImages(mList);
		imagepager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Every dot is repainted on each selection, so only the dot at the selected
				// position stays white.
				for (int i = 0; i < pointerlayout.getChildCount(); i++) {
					ImageView mPoint = (ImageView) pointerlayout.getChildAt(i);
					if (arg0 == i) {
						mPoint.setImageResource(R.drawable.white_point);
					} else {
						mPoint.setImageResource(R.drawable.gray2_point);
					}
				}
				titleView.setText(imagepager.getImages().get(arg0).getImageTitle());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// Dot count follows the adapter's page count after addImages, one dot per page.
		for (int i = 0; i < imagepager.getAdapter().getCount(); i++) {
			ImageView mImageView = new ImageView(mContext);
			// 5 dp is turned into pixels by screen density, so it becomes 10 px at density 2.0.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
					.getDisplayMetrics());
			mImageView.setPadding(padding, padding, padding, padding);
			// The first dot starts white to match page 0 before any selection.
			if (i == 0) {
				mImageView.setImageResource(R.drawable.white_point);
			} else {
				mImageView.setImageResource(R.drawable.gray2_point);
			}
			pointerlayout.addView(mImageView);
		}

		imagepager.setCurrentItem(index);
		// The title is also set directly, so it shows even when no page change is reported, as
		// when index is 0.
		titleView.setText(imagepager.getImages().get(index).getImageTitle());
	}

}
