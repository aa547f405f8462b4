/*
 * Throttles repeated clicks with one static timestamp shared by all callers, and parses date-time
 * strings into Calendars to compute millisecond differences.
 */
package com.minotra.yrpiao.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/***
 * 点击快捷判断
 */
public class TimeUtils {

	/**
	 * Starts at 0, so the first call after load or reset is never treated as fast.
	 */
	private static long lastClickTime;


	private static long TIME_DELAY = 3000;


	public static boolean isFastDoubleClick() {

		long time = System.currentTimeMillis();

		boolean			isfast;
		// Only accepted clicks move the timestamp. With an accepted click at 10000 ms, a call at
		// 12500 gives 2500 < 3000, so it is fast, and the window still ends at 13000.
		if (time - lastClickTime < TIME_DELAY) {
			isfast = true;
		} else {
			lastClickTime = time;
			isfast = false;
		}
		return isfast;

	}
	/***
	 * 重置上次点击事件
	 */
	public static void resetLastClickTime(){
		lastClickTime = 0;
	}

	/**
	 * 将字符串转为Calendar
	 */
	public static Calendar convert(String txt)
	{
		Calendar time = Calendar.getInstance(Locale.CHINA);
		try
		{
			SimpleDateFormat dateFormat ;
			// Single-letter fields accept padded and unpadded numbers alike. A parse failure
			// leaves time at the current moment.
			dateFormat = new SimpleDateFormat("yyyy-M-d H:m:s");
			Date date = dateFormat.parse(txt);
			time.setTime(date);
		} catch (Exception e)
		{
			// 解析失败时返回当前时间
		}
		return time;
	}

	public static long diff(String t1, String t2) {
        // Positive when t1 is later than t2.
        return convert(t1).getTimeInMillis() - convert(t2).getTimeInMillis();
    }

    public static long diffNow(String t1) {
    	Calendar time = Calendar.getInstance(Locale.CHINA);
        return convert(t1).getTimeInMillis() - time.getTimeInMillis();
    }
}
