/*
 * Builds paths under the external storage root, creating directories and copying files there. The
 * root is read once, when each instance is created.
 */
package com.ralsanex.library.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SD卡文件工具,路径以外部存储根目录为基准
 */
public class FileUtils {
	/**
	 * A field initializer, so each instance fixes the root when it is created; it ends in / so
	 * names can be appended directly.
	 */
	private final String SDPATH = Environment.getExternalStorageDirectory().getPath() + "/";

	public FileUtils() {
	}

	public FileUtils(Context context) {
	}

	public static boolean isSDCardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 以"/"结尾 */
	public String getSDPATH() {
		return SDPATH;
	}

	/** 在SD卡上创建目录(含上级目录) */
	public File creatSDDir(String dirName) {
		// e.g. dirName "a/b" gives <root>/a/b, and mkdirs also creates a missing <root>/a.
		File dir = new File(SDPATH + dirName);
		dir.mkdirs();
		return dir;
	}

	public void copyFileTo(File src, File dest) throws IOException {
		InputStream in = new FileInputStream(src);
		OutputStream out;
		try {
			// Opening dest truncates an existing file; if it cannot be opened, the source opened
			// above is closed before rethrowing.
			out = new FileOutputStream(dest);
		} catch (IOException e) {
			in.close();
			throw e;
		}
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
