/*
 * Serializable summary of one order, with status and total stored as strings and a single nested
 * MineOrderProduct. The three TAG_ORDER_STATUS constants hold the ints 0, 1 and 2.
 */
package com.minotra.sharedme.bean;

import java.io.Serializable;

public class MineOrderInfo implements Serializable {
	
	public final static int TAG_ORDER_STATUS_0 = 0;
	public final static int TAG_ORDER_STATUS_1 = 1;
	public final static int TAG_ORDER_STATUS_2 = 2;
	
	private static final long serialVersionUID = 1L;
	public int order_id;
	public int products;
	public String name;
	public String status;
	public String total;
	public String date_added; //订单的时间
	public MineOrderProduct order_products;
	 
}
