/*
 * Serializable featured product entry with start and end date strings; unlike Product, grab_status
 * here is a string and there is no option list.
 */
package com.minotra.sharedme.bean;

import java.io.Serializable;

public class YRPiaoFeatured implements Serializable {
	private static final long serialVersionUID = 1L;
	public String product_id;
	public String name;
	public String desc;
	public String special;
	public String thumb;
	public String date_start_string;//上线时间
	public String date_end_string;//下线时间
	
	public String grab_status;
	public String location;
	public String play_time;
	public String play_hall;
	public String rating;
	
	public String price;
}
