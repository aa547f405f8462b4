/*
 * Serializable wish-list entry for a product; price, stock and special are strings, alongside
 * location, play time and hall.
 */
package com.minotra.sharedme.bean;

import java.io.Serializable;

public class Wish implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String product_id;
	public String name;
	public String model;
	public String sku;
	public String price;
	public String stock;
	public String special;
	public String thumb;
	public String location;
	public String play_time;
	public String play_hall;
}
