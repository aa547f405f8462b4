/*
 * Wraps Universal Image Loader display options in this package's own type: the nested Builder
 * forwards each setting to the library's builder, build wraps the result, and getOptions hands the
 * library object back for use with the library.
 */
package com.ralsanex.library.imageloader.core;

/**
 * 图片显示选项,交由Universal Image Loader的DisplayImageOptions执行
 */
public class DisplayImageOptions {
	private final com.nostra13.universalimageloader.core.DisplayImageOptions options;

	/**
	 * Private, so instances come only from Builder.build.
	 */
	private DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
		this.options = options;
	}

	public com.nostra13.universalimageloader.core.DisplayImageOptions getOptions() {
		return options;
	}

	public static class Builder {
		private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder =
				new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

		/**
		 * The method keeps the Disc spelling but forwards to the library's cacheOnDisk.
		 */
		public Builder cacheOnDisc(boolean cache) {
			builder.cacheOnDisk(cache);
			return this;
		}

		public Builder cacheInMemory(boolean cache) {
			builder.cacheInMemory(cache);
			return this;
		}

		public Builder showImageForEmptyUri(int resId) {
			builder.showImageForEmptyUri(resId);
			return this;
		}

		public Builder showImageOnFail(int resId) {
			builder.showImageOnFail(resId);
			return this;
		}

		public Builder showImageOnLoading(int resId) {
			builder.showImageOnLoading(resId);
			return this;
		}

		public DisplayImageOptions build() {
			return new DisplayImageOptions(builder.build());
		}
	}
}
