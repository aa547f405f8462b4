/*
 * Serializable cart line with name, model, thumbnail, play time, location and hall. Price,
 * quantity and total are kept as strings.
 */
package com.minotra.sharedme.bean;

import java.io.Serializable;

public class CartProduct implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public String key;
	public String name;
	public String model;
	public String thumb;
	public String price;
	public String play_time;
	public String quantity;
	public String total;
	public String location;
	public String play_hall;

}
