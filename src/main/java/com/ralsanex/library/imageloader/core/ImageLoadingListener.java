/*
 * Listener for each stage of one image load, identified by its URI and target view; failures carry
 * this package's FailReason.
 */
package com.ralsanex.library.imageloader.core;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 图片加载过程回调
 */
public interface ImageLoadingListener {
	void onLoadingStarted(String imageUri, View view);

	void onLoadingFailed(String imageUri, View view, FailReason failReason);

	void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

	void onLoadingCancelled(String imageUri, View view);
}
