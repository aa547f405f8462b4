/*
 * Singleton front for Universal Image Loader. Every call fetches ImageLoader.getInstance() and
 * forwards to it, so the host app must have configured that loader first. The library's own
 * DisplayImageOptions are unwrapped through getOptions. The library's listener is adapted by wrap,
 * which turns UIL callbacks into calls on the library listener.
 */
package com.ralsanex.library;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralsanex.library.imageloader.core.DisplayImageOptions;
import com.ralsanex.library.imageloader.core.FailReason;
import com.ralsanex.library.imageloader.core.ImageLoadingListener;

/**
 * 图片加载,交由宿主初始化过的Universal Image Loader
 */
public class LibImageLoader {
	/**
	 * Created on the first getInstance call; it has no state of its own, so all work goes through
	 * the global ImageLoader.
	 */
	private static LibImageLoader instance;

	public static LibImageLoader getInstance() {
		if (instance == null) {
			instance = new LibImageLoader();
		}
		return instance;
	}

	private ImageLoader loader() {
		return ImageLoader.getInstance();
	}

	public void displayImage(String uri, ImageView imageView) {
		loader().displayImage(uri, imageView);
	}

	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
		loader().displayImage(uri, imageView, options.getOptions());
	}

	public void loadImage(String uri, ImageLoadingListener listener) {
		loader().loadImage(uri, wrap(listener));
	}

	public void loadImage(String uri, DisplayImageOptions options, ImageLoadingListener listener) {
		loader().loadImage(uri, options.getOptions(), wrap(listener));
	}

	public DiskCache getDiscCache() {
		return loader().getDiskCache();
	}

	/** 只从缓存加载,不走网络 */
	public void setLoadImageForCacheOnly(boolean cacheOnly) {
		// true makes UIL deny network downloads, so only memory or disk cache can serve images
		// until this is set back to false.
		loader().denyNetworkDownloads(cacheOnly);
	}

	public void stop() {
		loader().stop();
	}

	public void clearDiscCache() {
		loader().clearDiskCache();
	}

	/**
	 * Adapts a library listener into a UIL listener; each of the four callbacks forwards its
	 * arguments unchanged.
	 */
	private static com.nostra13.universalimageloader.core.listener.ImageLoadingListener wrap(
			final ImageLoadingListener listener) {
		return new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				listener.onLoadingStarted(imageUri, view);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					com.nostra13.universalimageloader.core.assist.FailReason failReason) {
				// The failure is copied into the library's FailReason with the same type and
				// cause.
				listener.onLoadingFailed(imageUri, view, new FailReason(failReason.getType(), failReason.getCause()));
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				listener.onLoadingComplete(imageUri, view, loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				listener.onLoadingCancelled(imageUri, view);
			}
		};
	}
}
