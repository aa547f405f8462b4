/*
 * Image helpers: resolving a Uri to a path through UriUtil, and turning a photo's EXIF orientation
 * tag into a rotation in degrees.
 */
package com.ralsanex.library.util;

import android.content.Context;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;

/**
 * 图片工具
 */
public class ImageUtil {
	public static String getImagePath(Context context, Uri uri) {
		return UriUtil.getPath(context, uri);
	}

	/** 按EXIF读取照片旋转角度(0/90/180/270) */
	public static int readPictureDegree(String path) {
		if (path == null) {
			return 0;
		}
		try {
			// A missing tag reads as normal, and flipped or transposed orientations also fall to
			// 0.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			// An unreadable file gives 0, the same as an unrotated photo.
			return 0;
		}
	}
}
