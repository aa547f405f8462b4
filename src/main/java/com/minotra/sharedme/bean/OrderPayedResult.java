/*
 * Serializable result of an order payment: order id, comment and an integer status.
 */
package com.minotra.sharedme.bean;

import java.io.Serializable;

public class OrderPayedResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public int order_id;
	public String comment;
	public int order_status;
}
