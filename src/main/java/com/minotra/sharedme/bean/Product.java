/*
 * Serializable product bean that adds listing, sale and option fields to its parent type. Its
 * option lookups scan options in order and return the first entry whose option_id equals "14" or
 * "15", ignoring case; the ID helpers then index that option's value list.
 */
package com.minotra.sharedme.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class Product extends Activity implements Serializable {
	private static final long serialVersionUID = 1L;

	public String product_id;
	public String name;
	public String thumb;
	public String popup;
	public String desc;
	public String rating;
	public String location;
	public String date_start_string;// 上线时间
	public String date_end_string;// 下线时间

	public String product_status;
	public String product_status_text;

	/**
	 * Starts at -1 until a value is assigned.
	 */
	public int grab_status = -1;
	// 特徵
	public String sku;
	public String play_time;
	public String play_hall;
	// 图片
	public ArrayList<ProductImages> images;
	// 选项
	public ArrayList<ProductOption> options;

	// 价格
	public String price;
	public String special;

	/**
	 * 演出时间选项 (option_id 15)
	 */
	public ProductOption getPlaytimeOption() {
		// A null options list, or no matching entry, gives null.
		if (options != null) {
			Iterator<ProductOption> iterator = options.iterator();
			while (iterator.hasNext()) {
				ProductOption po = iterator.next();
				if (po.option_id.equalsIgnoreCase("15")) {
					return po;
				}
			}
		}
		return null;
	}

	/**
	 * 演出时间选项值ID
	 */
	public String getPlaytimeProductOptionValueID(int position) {
		// Expects the play-time option to exist and position to lie within its option_value list,
		// otherwise this line or the next throws; the price helper below has the same
		// precondition.
		ProductOption po = getPlaytimeOption();
		return po.option_value.get(position).product_option_value_id;
	}

	/**
	 * 价格选项 (option_id 14)
	 */
	public ProductOption getPriceOption() {
		if (options != null) {
			Iterator<ProductOption> iterator = options.iterator();
			while (iterator.hasNext()) {
				ProductOption po = iterator.next();
				if (po.option_id.equalsIgnoreCase("14")) {
					return po;
				}
			}
		}
		return null;
	}

	/**
	 * 价格选项值ID
	 */
	public String getPriceProductOptionValueID(int position) {
		ProductOption po = getPriceOption();
		return po.option_value.get(position).product_option_value_id;
	}
}
