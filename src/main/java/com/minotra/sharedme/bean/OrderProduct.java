/*
 * Serializable line item of an order; price, quantity and total are kept as strings, so they must
 * be parsed before any arithmetic.
 */
package com.minotra.sharedme.bean;

import java.io.Serializable;

public class OrderProduct implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;
	public String model;
	public String sku;
	public String price;
	public String quantity;
	public String total;
	public String image;
	public String location;
	public String play_time;
	public String play_hall;

}
