/*
 * Serializable order record whose status comes from order_status_id through a chain of checks in
 * which each later stage implies the earlier ones, so id 5 counts as expressed, printed, paid and
 * ordered. getOrderStatus folds that chain into the three TAG values, so id 3 gives
 * TAG_ORDER_STATUS_1.
 */
package com.minotra.sharedme.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderInfo implements Serializable {
	/**
	 * 待付款,已支付，已取票
	 */
	public static final int TAG_ORDER_STATUS_0 = 0;
	public static final int TAG_ORDER_STATUS_1 = 1;
	public static final int TAG_ORDER_STATUS_2 = 2;

	private static final long serialVersionUID = 1L;

	public int order_id;
	public String order_status_name;
	/**
	 * Raw status id that every is* check and getOrderStatus read.
	 */
	public int order_status_id;

	public String date_added;
	public String payment_method;
	public String shipping_method;
	public Address shipping_address;
	public ArrayList<OrderProduct> products;
	public ArrayList<OrderTotal> totals;

	/**
	 * An unpaid order gives TAG_ORDER_STATUS_0, a completed one TAG_ORDER_STATUS_2, and any other
	 * paid one TAG_ORDER_STATUS_1.
	 */
	public int getOrderStatus() {
		int status = TAG_ORDER_STATUS_1;

		if (isPayed() == false) {
			status = TAG_ORDER_STATUS_0;
		} else if (isComplated()) {
			status = TAG_ORDER_STATUS_2;
		}

		return status;
	}

	/**
	 * True for ids 1 and 2 as well as any paid id, so an order with id 1 is ordered while
	 * getOrderStatus still gives TAG_ORDER_STATUS_0.
	 */
	public boolean isOrdered() {
		if (order_status_id == 1
				|| order_status_id == 2
				|| isPayed()// 已支付
				|| isPrinted()// 已打印
				|| isExpressed()// 已配送
				|| isComplated() // 已完成
		)
			return true;
		else
			return false;
	}

	/**
	 * Paid ids are 17, 15, 3 and 5, the last three reached through isPrinted, which itself calls
	 * isExpressed and isComplated.
	 */
	public boolean isPayed() {
		if (order_status_id == 17
				|| isPrinted()// 已打印
				|| isExpressed()// 已配送
				|| isComplated()) // 已完成
			return true;
		else
			return false;
	}

	public boolean isPrinted() {
		if (order_status_id == 15/* 已打印 */
				|| isExpressed()// 已配送
				|| isComplated()) // 已完成
			return true;
		else
			return false;
	}

	public boolean isExpressed() {
		if (order_status_id == 3/* 已配送 */
				|| isComplated() // 已完成
		)
			return true;
		else
			return false;
	}

	public boolean isComplated() {
		if (order_status_id == 5/* 已完成 */
		)
			return true;
		else
			return false;
	}
}
