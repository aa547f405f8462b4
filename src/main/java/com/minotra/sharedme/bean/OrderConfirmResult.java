/*
 * Serializable reply to an order confirmation, holding the order id and a shipping code.
 */
package com.minotra.sharedme.bean;

import java.io.Serializable;

/**
 * 订单确认信息
 */
public class OrderConfirmResult implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String order_id;
	public String shipping_code;
	
}
