/*
 * Represents one product picture of a store as a switching image. It builds small and big URL
 * variants by adding "_s" or "_b" before the file extension.
 */
package com.minotra.sharedme.bean;

import com.minotra.sharedme.bean.impl.SwitchImage;

public class BusinessDetail_ProductPic implements SwitchImage {

	public int img_id;
	public String title;
	public String pic_url;
	
	/**
	 * The SwitchImage URL is the big variant.
	 */
	@Override
	public String getImageUrl() {
		return getImageUrlBig();
	}
	
	// 0: small, 1: normal, 2: big
	public String getImageUrl(int type) {
		switch (type) {
		case 0:
			return getImageUrlSmall();
		case 1:
			return getImageUrlNormal();
		case 2:
			return getImageUrlBig();
		default:
			return getImageUrl();
		}
	}

	@Override
	public String getImageTitle() {
		return title;
	}
	
	/**
	 * The extension is everything from the last dot, so "x/y.png" becomes "x/y_s.png". Every
	 * occurrence of that extension text is replaced. A pic_url with no dot throws in substring.
	 */
	public String getImageUrlSmall() {
		String tag = pic_url.substring(pic_url.lastIndexOf("."));
		return pic_url.replace(tag, "_s" + tag);
	}
	
	public String getImageUrlNormal() {
		return pic_url;
	}
	
	/**
	 * Inserts "_b" before the extension in the same way as the small variant.
	 */
	public String getImageUrlBig() {
		String tag = pic_url.substring(pic_url.lastIndexOf("."));
		return pic_url.replace(tag, "_b" + tag);
	}

}
