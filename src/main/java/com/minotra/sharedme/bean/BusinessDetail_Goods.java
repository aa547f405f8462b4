/*
 * Holds a store's goods entry: an id, a name and an int type.
 */
package com.minotra.sharedme.bean;

public class BusinessDetail_Goods {

	public int goods_id;
	public String goods_name;
	public int type;
	
}
