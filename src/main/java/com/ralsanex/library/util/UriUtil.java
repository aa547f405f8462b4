/*
 * Maps a Uri to a file system path: a file URI gives its path directly, and any other scheme is
 * queried through the content resolver for the media DATA column.
 */
package com.ralsanex.library.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Uri转文件路径
 */
public class UriUtil {
	/** file:直接取路径;content:查媒体库的_data列,查不到返回null */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		// A null cursor is handled the same as an empty result.
		if (cursor == null) {
			return null;
		}
		try {
			// Only the first row's column is read; an empty result gives null.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
