/*
 * Parses "yyyy-MM-dd HH:mm:ss" text with a new formatter for each call; text that does not match
 * throws ParseException.
 */
package com.minotra.sharedme.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具
 */
public class Utils {
	/** "yyyy-MM-dd HH:mm:ss"转Date */
	public static Date StringToDatetime(String time) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time);
	}
}
