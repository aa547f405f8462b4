/*
 * Serializable total row of an order, holding a float value beside its display text and an integer
 * sort order.
 */
package com.minotra.sharedme.bean;

import java.io.Serializable;

public class OrderTotal implements Serializable {
	private static final long serialVersionUID = 1L;
	public int order_total_id;
	public int order_id;
	public String code;
	public String title;
	public float value;
	public String text;
	public int sort_order;
}
