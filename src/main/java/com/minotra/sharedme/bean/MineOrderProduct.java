/*
 * Serializable line of an order. Ids, quantity, price, total, tax and reward are all kept as
 * strings, together with the name, model and image.
 */
package com.minotra.sharedme.bean;

import java.io.Serializable;

public class MineOrderProduct implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public String order_product_id;
	public String order_id;
	public String product_id;
	public String name;
	public String model;
	public String quantity;
	public String price;
	public String total;
	public String tax;
	public String reward;
	public String image;
	 
}
