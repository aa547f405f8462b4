/*
 * Describes an event entry that can serve as a switching image (thumb as URL, name as title), plus
 * a banner flag and a countdown measured from the moment the object was created.
 */
package com.minotra.sharedme.bean;

import com.minotra.sharedme.bean.impl.SwitchImage;

public class Activity implements SwitchImage {

	private static final long serialVersionUID = 1L;
	
	public String product_id;
	public String name;
	public String play_time;
	public String thumb;
	public String location;
	public String play_hall;
	public String date_end_string;
	public String date_start_string;
	public int totalseconds;
	/**
	 * Creation time in milliseconds. count() measures elapsed time from this point.
	 */
	private long _start = System.currentTimeMillis();
	public int grab_status;
	public String is_banner;
	public String dates;
	public String hours;
	public String minutes;
	public String seconds;
	
	@Override
	public String getImageUrl() {
		return thumb;
	}

	@Override
	public String getImageTitle() {
		return name;
	}
	
	/**
	 * True only for "1", compared case-insensitively. A null value gives false.
	 */
	public boolean isBanner() {
		return is_banner != null && is_banner.equalsIgnoreCase("1");
	}
	
	/**
	 * Returns the seconds left, floored at 0. For example, with totalseconds 90 and 30,500 ms
	 * since creation, now/1000 is 30 and the result is 60.
	 */
	public int count() {
		long now = System.currentTimeMillis();
		now -= _start;
		int sec = totalseconds - (int) (now / 1000);
		return sec < 0 ? 0 : sec;
	}

}
