/*
 * Serializable product row from a search result; price, quantity, rating and reviews are strings,
 * so numeric use needs parsing first.
 */
package com.minotra.sharedme.bean;

import java.io.Serializable;

public class SearchProduct implements Serializable {
	private static final long serialVersionUID = 1L;

	public String product_id;
	public String name;
	public String price;
	public String special;
	public String tax;
	public String quantity;
	public String rating;
	public String location;
	public String reviews;

	public String thumb;
	public String sku;
	public String play_time;
	public String play_hall;
}
