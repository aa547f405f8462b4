/*
 * Subclass of the library's failure reason that adds nothing, so listeners can name this package's
 * type.
 */
package com.ralsanex.library.imageloader.core;

/**
 * 图片加载失败原因
 */
public class FailReason extends com.nostra13.universalimageloader.core.assist.FailReason {
	public FailReason(FailType type, Throwable cause) {
		super(type, cause);
	}
}
