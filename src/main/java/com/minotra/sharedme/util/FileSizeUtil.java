/*
 * Formats the total byte size of a file or directory tree: getSize sums file lengths recursively,
 * and formatSize picks the unit.
 */
package com.minotra.sharedme.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件大小
 */
public class FileSizeUtil {
	/** 文件或目录(含子目录)的总大小,按B/KB/MB/GB显示 */
	public static String getAutoFileOrFilesSize(String path) {
		return formatSize(getSize(new File(path)));
	}

	private static long getSize(File file) {
		File[] children = file.listFiles();
		// listFiles gives null for a plain file or a path that cannot be listed, so a missing path
		// counts as 0.
		if (children == null) {
			return file.isFile() ? file.length() : 0;
		}
		long size = 0;
		for (File child : children) {
			size += getSize(child);
		}
		return size;
	}

	private static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			// Example: 1536 bytes gives 1536 / 1024.0 = 1.5, printed as "1.50KB".
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / 1048576.0) + "MB";
		}
		return df.format(size / 1073741824.0) + "GB";
	}
}
