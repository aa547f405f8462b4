/*
 * Collects request parameters in insertion order, keeping text values apart from File or
 * InputStream parts so the sender can pick a form-encoded or a multipart body. The same
 * getParamString output serves as a GET query string and as a form body.
 */
package com.ralsanex.library.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数;含文件或流时以multipart提交。值为null的参数忽略
 */
public class AjaxParams {
	/**
	 * LinkedHashMap keeps put order, which is the order pairs are encoded and sent.
	 */
	final LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();
	/** File或InputStream */
	final LinkedHashMap<String, Object> fileParams = new LinkedHashMap<String, Object>();

	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	public void put(String key, InputStream stream) {
		if (key != null && stream != null) {
			fileParams.put(key, stream);
		}
	}

	/**
	 * Unlike the other puts, this one checks no null key, and a missing file fails here rather
	 * than when the request is sent.
	 */
	public void put(String key, File file) throws FileNotFoundException {
		if (!file.exists()) {
			throw new FileNotFoundException(file.getPath());
		}
		fileParams.put(key, file);
	}

	/**
	 * Removes the key from both maps, since the same key may have been put as text and as a file.
	 */
	public void remove(String key) {
		urlParams.remove(key);
		fileParams.remove(key);
	}

	/** a=1&b=2,值已URL编码 */
	public String getParamString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : urlParams.entrySet()) {
				// The separator goes before every pair except the first; e.g. {a=1, b="x y"} gives
				// a=1&b=x+y, because URLEncoder turns a space into +.
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Every JVM must support UTF-8, so this branch is not expected to run; it is rethrown
			// unchecked so callers need no try.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return getParamString();
	}
}
